/*
 * Checks that the voice chosen on the voice screen, either a bundled track or a fresh recording,
 * is what the outgoing call's media player plays, and that previews and key beeps free their
 * players. Before each test every media source reports 3000 ms, and the shadow microphone fills
 * each read with one fixed byte after a short wait. outgoingCall walks from a fresh launch to the
 * call screen.
 */
package com.ixdetix.santacalling;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import cafe.adriel.androidaudiorecorder.AudioRecorderActivity;

@RunWith(RobolectricTestRunner.class)
public class SantaVoiceTest {

    @Before
    public void playableMediaAndAMicrophone() {
        // MediaInfo(3000, 0) gives every data source a 3000 ms duration and no preparation delay,
        // so players can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The host's microphone: every read hears the same bytes.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // A microphone blocks until its buffer is full.
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag, so the code that stops the recording thread
                    // still sees the interruption.
                    Thread.currentThread().interrupt();
                }
                Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 0x2A);
                // Returning the full size tells the recorder that each read filled its buffer.
                return sizeInBytes;
            }
        });
    }

    @After
    public void noMicrophone() {
        // The source is static in ShadowAudioRecord, so clearing it keeps it out of later tests.
        ShadowAudioRecord.clearSource();
    }

    /** Home, Calls, Outgoing call: the call in progress. */
    static PicCallActivity outgoingCall() throws Exception {
        Activity home = Screens.launch();
        Screens.click(home, R.id.txt_calls);
        Activity calls = Screens.follow(home, CallsFunctionActivity.class);
        Screens.click(calls, R.id.img_outgoing_call);
        return Screens.follow(calls, PicCallActivity.class);
    }

    @Test
    public void aSelectedBundledVoicePlaysItsTrack() throws Exception {
        Activity voices = CustomiseCallTest.openOption(R.id.rel_add_voice, CustomizationRecordingSelectActivity.class);
        // Row 2 is the third voice, whose track the call should play; its preview dialog is closed
        // before selecting.
        CustomiseCallTest.row(voices, R.id.rv_mp3, 2).performClick();
        Screens.latestDialog().dismiss();
        Screens.click(voices, R.id.img_select);

        PicCallActivity call = outgoingCall();
        assertEquals(R.raw.santa_track_3, shadowOf(call.mediaPlayer).getSourceResId());
        assertTrue(call.mediaPlayer.isPlaying());
    }

    @Test
    public void aRecordingIsListedAndOnceSelectedTheCallPlaysIt() throws Exception {
        Activity voices = CustomiseCallTest.openOption(R.id.rel_add_voice, CustomizationRecordingSelectActivity.class);
        Screens.click(voices, R.id.img_add_voice);
        Screens.latestDialog().findViewById(R.id.dialog_conform_btn_yes).performClick();

        Intent recordIntent = shadowOf(voices).getNextStartedActivity();
        // The recorder is started by hand from the intent the voice screen sent, so the filePath
        // extra below names the file it writes.
        AudioRecorderActivity recorder = Screens.start(AudioRecorderActivity.class, recordIntent);
        ViewGroup layout = (ViewGroup) ((ViewGroup) recorder.findViewById(android.R.id.content)).getChildAt(0);
        Button recordStop = (Button) layout.getChildAt(1);
        recordStop.performClick();
        // Two clicks 200 ms apart start and stop recording; with each read taking about 20 ms, the
        // file stays small.
        Thread.sleep(200);
        recordStop.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());

        File recording = new File(recordIntent.getStringExtra("filePath"));
        byte[] wav = Files.readAllBytes(recording.toPath());
        assertEquals("RIFF", new String(wav, 0, 4));
        assertTrue(wav.length > 44 && wav.length < 10_000_000);
        // Bytes 44 and 45, just past the standard WAV header, must be the fill byte that the
        // microphone source wrote.
        assertArrayEquals(new byte[]{0x2A, 0x2A}, Arrays.copyOfRange(wav, 44, 46));

        // Resuming the voice screen makes it list the new recording as the sixth row, at position
        // 5.
        Screens.comeBack(voices);
        assertEquals(6, ((RecyclerView) voices.findViewById(R.id.rv_mp3)).getAdapter().getItemCount());
        CustomiseCallTest.row(voices, R.id.rv_mp3, 5).performClick();
        assertTrue(Screens.latestDialog().isShowing());
        Screens.latestDialog().dismiss();
        Screens.click(voices, R.id.img_select);

        PicCallActivity call = outgoingCall();
        // The call's player must point at the very file recorded above.
        assertEquals(recording.getAbsolutePath(), shadowOf(call.mediaPlayer).getSourceUri().getPath());
        assertTrue(call.mediaPlayer.isPlaying());
    }

    @Test
    public void aClosedVoiceFreesItsPlayerAndItsBarStopsUpdating() throws Exception {
        Activity voices = CustomiseCallTest.openOption(R.id.rel_add_voice, CustomizationRecordingSelectActivity.class);
        Object adapter = ((RecyclerView) voices.findViewById(R.id.rv_mp3)).getAdapter();
        CustomiseCallTest.row(voices, R.id.rv_mp3, 1).performClick();
        CustomiseCallTest.closingThePreviewFreesIt(adapter);
    }

    @Test
    public void eachKeyOrMenuTapFreesThePreviousBeep() throws Exception {
        PicCallActivity call = outgoingCall();
        for (int list : new int[]{R.id.rv_menu, R.id.rv_keypad}) {
            RecyclerView buttons = call.findViewById(list);
            // The keypad list stays hidden until txt_keypad is clicked; the menu list is tested
            // first, while it is shown.
            if (!buttons.isShown()) {
                Screens.click(call, R.id.txt_keypad);
            }
            View button = ((ViewGroup) buttons.findViewHolderForAdapterPosition(0).itemView).getChildAt(0);
            button.performClick();
            // mPlayer is read by reflection after the first click; the second click must release
            // it, which puts its shadow in END.
            MediaPlayer first = ReflectionHelpers.getField(buttons.getAdapter(), "mPlayer");
            button.performClick();
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        }
    }
}
