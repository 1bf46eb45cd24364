// Stand-in for the AndroidAudioRecorder library (not served here): the recording source.
package cafe.adriel.androidaudiorecorder.model;

import android.media.MediaRecorder;

public enum AudioSource {
    /**
     * The library also has CAMCORDER; this stub has MIC only.
     */
    MIC(MediaRecorder.AudioSource.MIC);

    public final int source;

    AudioSource(int source) {
        this.source = source;
    }
}
