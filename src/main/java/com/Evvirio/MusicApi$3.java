/*
 * Main-thread task that reports a zero or negative song id to the stream callback as an unknown
 * song.
 */
package com.Evvirio;

class MusicApi$3 implements Runnable {
    private static short[] $ = {9781, 9885, 13649, 10393, 9511};
    private final MusicApi.StreamCallback val$cb;
    MusicApi$3(MusicApi.StreamCallback cb) {
        this.val$cb = cb;
    }
    @Override public void run() {
        val$cb.onFail("Unknown song");
    }

    private static native String $(int offset, int length, int key);
}
