/*
 * Keeps one MediaPlayer in static state and walks it through prepare, play, pause and release,
 * reporting each change to the single listener set by setListener. play releases any earlier
 * player before making the next one, and the prepared flag keeps toggle, seekTo and isPlaying away
 * from the player until onPrepared has run. While the player plays, a tick that posts itself again
 * sends the position every half second; start, pause, completion and release cancel or restart it
 * so that one tick at most is pending.
 */
package com.Evvirio;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays one stream at a time through android.media.MediaPlayer and reports to its Listener.
 * One shared player for the app; called and reporting on the main thread.
 */
public final class MusicPlayer {
    public interface Listener {
        void onPrepared(int duration);
        void onProgress(int position, int duration);
        void onPlayingChanged(boolean playing);
        void onCompletion();
        void onError(String msg);
    }

    private static final int TICK_MS = 500;
    private static final Handler UI = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks(TICK) matches the tick that postDelayed
     * queued; a new method reference made at each call would not match it.
     */
    private static final Runnable TICK = MusicPlayer::tick;
    private static MediaPlayer player;
    /**
     * True only from onPrepared until the next release; before that, toggle and seekTo return
     * without touching the player.
     */
    private static boolean prepared;
    private static Listener listener;

    private MusicPlayer() {}

    public static void setListener(Listener l) {
        listener = l;
    }

    /** Stops what plays and plays url from the start once it is prepared. */
    public static void play(String url) {
        // Releasing first drops the old player and its pending tick before the new player takes
        // the shared field.
        release();
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(p -> {
            // Set before start, because tick checks isPlaying, which needs prepared to be true, or
            // no progress would be reported.
            prepared = true;
            if (listener != null) listener.onPrepared(p.getDuration());
            start();
        });
        mp.setOnCompletionListener(p -> {
            // Progress stops at the end, but prepared stays true, so toggle can start the ended
            // stream again.
            UI.removeCallbacks(TICK);
            if (listener != null) {
                listener.onPlayingChanged(false);
                listener.onCompletion();
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            fail("Playback failed (" + what + ")");
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            mp.setDataSource(url);
            mp.prepareAsync();
        } catch (Exception e) {
            fail("Cannot play this song");
        }
    }

    /** Pauses what plays, or plays again what is paused or has ended. */
    public static void toggle() {
        if (!prepared) return;
        if (player.isPlaying()) {
            player.pause();
            UI.removeCallbacks(TICK);
            if (listener != null) listener.onPlayingChanged(false);
        } else {
            start();
        }
    }

    public static void seekTo(int ms) {
        if (!prepared) return;
        player.seekTo(ms);
    }

    public static boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    private static void start() {
        player.start();
        if (listener != null) listener.onPlayingChanged(true);
        // Clearing a queued tick before ticking again keeps a single chain, so repeated toggles do
        // not speed up the reports.
        UI.removeCallbacks(TICK);
        tick();
    }

    private static void tick() {
        // Ends the chain once playback has paused, ended or been released.
        if (!isPlaying()) return;
        if (listener != null) listener.onProgress(player.getCurrentPosition(), player.getDuration());
        UI.postDelayed(TICK, TICK_MS);
    }

    private static void fail(String msg) {
        // Released before the listener hears of it, so a listener calling isPlaying gets false.
        release();
        if (listener != null) {
            listener.onPlayingChanged(false);
            listener.onError(msg);
        }
    }

    private static void release() {
        UI.removeCallbacks(TICK);
        prepared = false;
        if (player != null) player.release();
        player = null;
    }
}
