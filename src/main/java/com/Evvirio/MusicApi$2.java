/*
 * Background search task that runs on MusicApi's pool. It fetches and parses results off the main
 * thread, then posts either the result task or the failure task, so the callback itself runs on
 * the main thread.
 */
package com.Evvirio;

class MusicApi$2 implements Runnable {

    private static short[] $ = {13342, 13350, 13344, 13370, 13360, 13330, 13347, 13370, 26832, 29074, 22800, 29597, 27299, 20144, -25948};
    private final String val$kw;
    private final MusicApi.SearchCallback val$cb;

    MusicApi$2(String kw,MusicApi.SearchCallback callback) {
        this.val$kw = kw;
        this.val$cb = callback;
    }

    private static native String $(int offset, int length, int key);

    @Override public void run() {
        try {
            MusicApi.post(new MusicApi$2$1(this, MusicApi.searchNetease(val$kw), val$cb));
        } catch (Exception e) {
            MusicApi.post(new MusicApi$2$2(this, val$cb));
        }
    }
}
