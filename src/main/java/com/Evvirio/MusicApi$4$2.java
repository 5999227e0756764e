/*
 * Main-thread task for a stream lookup whose response carried no usable URL (null or empty). The
 * callback receives this as a failure, distinct from a network error.
 */
package com.Evvirio;

class MusicApi$4$2 implements Runnable {
    private static short[] $ = {-25256, -29929, 31181, 29699, 30583, 30561, 32340, 30252, 30655, -4727, 16750, -28036, -31359, 23963, 18137, -4728};
    final MusicApi$4 this$1;
    private final MusicApi.StreamCallback val$cb;
    MusicApi$4$2(MusicApi$4 outer, MusicApi.StreamCallback cb) {
        this.this$1 = outer;
        this.val$cb = cb;
    }
    @Override public void run() {
        val$cb.onFail("No stream for this song");
    }
    private static native String $(int offset, int length, int key);
}
