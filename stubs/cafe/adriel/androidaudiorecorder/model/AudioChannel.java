// Stand-in for the AndroidAudioRecorder library (not served here): the recording channels.
package cafe.adriel.androidaudiorecorder.model;

import android.media.AudioFormat;

public enum AudioChannel {
    /**
     * The library also offers MONO; this stub has STEREO only.
     */
    STEREO(AudioFormat.CHANNEL_IN_STEREO, 2);

    public final int channelConfig;
    public final int channels;

    AudioChannel(int channelConfig, int channels) {
        this.channelConfig = channelConfig;
        this.channels = channels;
    }
}
