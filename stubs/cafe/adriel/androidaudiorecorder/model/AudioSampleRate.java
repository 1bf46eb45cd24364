// Stand-in for the AndroidAudioRecorder library (not served here): the sample rate in Hz.
package cafe.adriel.androidaudiorecorder.model;

public enum AudioSampleRate {
    /**
     * The library offers lower rates too; this stub has only 48 kHz.
     */
    HZ_48000(48000);

    public final int sampleRate;

    AudioSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }
}
