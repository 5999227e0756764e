/*
 * The status loop's Runnable, posted on MainActivity's UI handler; each run calls startStatusLoop,
 * which refreshes the status and posts this same object again.
 */
package com.Evvirio;

class MainActivity$1 implements Runnable {
    final MainActivity this$0;

    MainActivity$1(MainActivity mainActivity) {
        this.this$0 = mainActivity;
    }

    @Override
    public void run() {
        this$0.startStatusLoop();
    }
}
