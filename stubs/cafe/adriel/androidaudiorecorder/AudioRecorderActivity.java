// Stand-in for the AndroidAudioRecorder library (not served here): a small recorder screen.
// Record starts reading 16-bit PCM from the microphone with AudioRecord; Stop writes what was
// read to the given file as a WAV stream and returns RESULT_OK.
package cafe.adriel.androidaudiorecorder;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import cafe.adriel.androidaudiorecorder.model.AudioChannel;
import cafe.adriel.androidaudiorecorder.model.AudioSampleRate;
import cafe.adriel.androidaudiorecorder.model.AudioSource;

public class AudioRecorderActivity extends Activity {
    private String filePath;
    private AudioSource source;
    private AudioChannel channel;
    private AudioSampleRate sampleRate;
    private AudioRecord audioRecord;
    private Thread recordingThread;
    private volatile boolean recording;
    private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
    private TextView status;
    private Button recordButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filePath = getIntent().getStringExtra(AndroidAudioRecorder.EXTRA_FILE_PATH);
        source = (AudioSource) getIntent().getSerializableExtra(AndroidAudioRecorder.EXTRA_SOURCE);
        channel = (AudioChannel) getIntent().getSerializableExtra(AndroidAudioRecorder.EXTRA_CHANNEL);
        sampleRate = (AudioSampleRate) getIntent().getSerializableExtra(AndroidAudioRecorder.EXTRA_SAMPLE_RATE);
        if (getIntent().getBooleanExtra(AndroidAudioRecorder.EXTRA_KEEP_DISPLAY_ON, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(getIntent().getIntExtra(AndroidAudioRecorder.EXTRA_COLOR, Color.DKGRAY));
        status = new TextView(this);
        status.setTextColor(Color.WHITE);
        status.setTextSize(20);
        status.setText("Tap Record");
        recordButton = new Button(this);
        recordButton.setText("Record");
        recordButton.setOnClickListener(v -> {
            if (recording) {
                // Stop saves at once and closes the screen, while the library's recorder also
                // offers pause, playback and a separate save step.
                stopAndSave();
            } else {
                startRecording();
            }
        });
        layout.addView(status);
        layout.addView(recordButton);
        setContentView(layout);

        if (getIntent().getBooleanExtra(AndroidAudioRecorder.EXTRA_AUTO_START, false)) {
            startRecording();
        }
    }

    private void startRecording() {
        int encoding = AudioFormat.ENCODING_PCM_16BIT;
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(sampleRate.sampleRate, channel.channelConfig, encoding), 4096);
        audioRecord = new AudioRecord(source.source, sampleRate.sampleRate, channel.channelConfig, encoding, bufferSize);
        audioRecord.startRecording();
        recording = true;
        status.setText("Recording…");
        recordButton.setText("Stop");
        recordingThread = new Thread(() -> {
            byte[] buffer = new byte[bufferSize];
            while (recording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read > 0) {
                    synchronized (pcm) {
                        pcm.write(buffer, 0, read);
                    }
                }
            }
        });
        recordingThread.start();
    }

    private void stopAndSave() {
        recording = false;
        try {
            recordingThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
        audioRecord.release();
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            byte[] data;
            synchronized (pcm) {
                data = pcm.toByteArray();
            }
            out.write(wavHeader(data.length));
            out.write(data);
            setResult(RESULT_OK);
        } catch (IOException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private byte[] wavHeader(int dataLength) {
        int channels = channel.channels;
        int rate = sampleRate.sampleRate;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels);
        header.putInt(rate).putInt(rate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16);
        header.put("data".getBytes()).putInt(dataLength);
        return header.array();
    }

    @Override
    protected void onDestroy() {
        if (recording) {
            recording = false;
            audioRecord.stop();
            audioRecord.release();
        }
        super.onDestroy();
    }
}
