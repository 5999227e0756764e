package com.Evvirio;

/**
 * Plays one stream at a time through android.media.MediaPlayer and reports to its Listener.
 */
public final class MusicPlayer {
    public interface Listener {
        void onPrepared(int duration);
        void onProgress(int position, int duration);
        void onPlayingChanged(boolean playing);
        void onCompletion();
        void onError(String msg);
    }
}
