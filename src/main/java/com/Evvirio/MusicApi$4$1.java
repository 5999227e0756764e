/*
 * Main-thread task that hands the resolved stream URL and its duration to the stream callback. The
 * duration is 0 when the response gave none.
 */
package com.Evvirio;

class MusicApi$4$1 implements Runnable {

    final MusicApi$4 this$1;
    private final MusicApi.StreamCallback val$cb;
    private final String val$u;
    private final int val$dur;

    MusicApi$4$1(MusicApi$4 outer,MusicApi.StreamCallback cb,String url,int duration) {
        this.this$1 = outer;
        this.val$cb = cb;
        this.val$u = url;
        this.val$dur = duration;
    }

    @Override public void run() {
        val$cb.onReady(val$u, val$dur);
    }
}
