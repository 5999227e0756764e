/*
 * Main-thread task that tells the search callback the request failed. MusicApi$2 posts it for any
 * exception, so JSON parse errors also reach the user as a network error.
 */
package com.Evvirio;

class MusicApi$2$2 implements Runnable {

    private static short[] $ = {4634, 5015, 9030, -687, -28089, 1419, 2734, 9035, 9024, 4634, 5015};
    final MusicApi$2 this$1;
    private final MusicApi.SearchCallback val$cb;
    MusicApi$2$2(MusicApi$2 outer, MusicApi.SearchCallback cb) {
        this.this$1 = outer;
        this.val$cb = cb;
    }

    @Override public void run() {
        val$cb.onFail("Network error, try again");
    }
    private static native String $(int offset, int length, int key);
}
