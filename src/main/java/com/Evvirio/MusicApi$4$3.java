/*
 * Main-thread task that reports a failed stream lookup. MusicApi$4 posts it for any exception,
 * including a non-200 status, a timeout or malformed JSON.
 */
package com.Evvirio;

class MusicApi$4$3 implements Runnable {

    private static short[] $ = {12152, 12011, 7397, 7317, -14238, 6147, 4836, -14608, -19239, 8981, 11312, 13444, 13577};
    final MusicApi$4 this$1;
    private final MusicApi.StreamCallback val$cb;
    MusicApi$4$3(MusicApi$4 outer, MusicApi.StreamCallback cb) {
        this.this$1 = outer;
        this.val$cb = cb;
    }
    @Override public void run() {
        val$cb.onFail("Network error, try again");
    }
    private static native String $(int offset, int length, int key);
}
