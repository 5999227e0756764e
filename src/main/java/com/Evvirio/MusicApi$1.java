/*
 * Main-thread task that reports a blank or missing search keyword to the callback as a failure,
 * without any network request.
 */
package com.Evvirio;

class MusicApi$1 implements Runnable {
    private static short[] $ = {26251, -23850, -17355, 31170, 19842};
    private final MusicApi.SearchCallback val$cb;
    MusicApi$1(MusicApi.SearchCallback callback) {
        this.val$cb = callback;
    }
    @Override public void run() {
        val$cb.onFail("Type a keyword to search");
    }
    private static native String $(int offset, int length, int key);
}
