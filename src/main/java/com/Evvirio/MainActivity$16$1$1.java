/*
 * Posted to the UI thread once the chat binding succeeds; it reaches the activity through both
 * outer callbacks and calls onLoginPassed.
 */
package com.Evvirio;

class MainActivity$16$1$1 implements Runnable {
    final MainActivity$16$1 this$2;

    MainActivity$16$1$1(MainActivity$16$1 callback) {
        this.this$2 = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        this$2.this$1.this$0.onLoginPassed();
    }
}
