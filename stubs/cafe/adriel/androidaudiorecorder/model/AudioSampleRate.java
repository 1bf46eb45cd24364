// Stand-in for the AndroidAudioRecorder library (not served here): the sample rate in Hz.
package cafe.adriel.androidaudiorecorder.model;

public enum AudioSampleRate {
    HZ_48000(48000),
    HZ_44100(44100),
    HZ_16000(16000),
    HZ_8000(8000);

    public final int sampleRate;

    AudioSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }
}
