/*
 * Main-thread task that delivers a finished search to its callback. An empty track list becomes a
 * failure.
 */
package com.Evvirio;

import java.util.List;

class MusicApi$2$1 implements Runnable {

    private static short[] $ = {32303, 30354, 16574, 25718, 17405, 25610, 31170, -4734, 29164, 23716, 17405, -30816, -26301, -26277, -26277, 24909, 30735, 20621};
    final MusicApi$2 this$1;
    private final List val$list;
    private final MusicApi.SearchCallback val$cb;
    MusicApi$2$1(MusicApi$2 outer, List list, MusicApi.SearchCallback cb) {
        this.this$1 = outer;
        this.val$list = list;
        this.val$cb = cb;
    }
    @Override public void run() {
        // Counting an empty result as a failure means callers handle "nothing to show" only in
        // onFail.
        if (val$list.isEmpty()) {
            val$cb.onFail("No songs found");
        } else {
            // Any non-empty list goes to onOk with the fixed title "Search results" and the list
            // type "search".
            val$cb.onOk(val$list, "Search results", "search");
        }
    }

    private static native String $(int offset, int length, int key);
}
