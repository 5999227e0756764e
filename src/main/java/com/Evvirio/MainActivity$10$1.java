/*
 * Posted with runOnUiThread after an avatar change; it reaches the activity through the outer
 * listener and reloads the mine page's avatar.
 */
package com.Evvirio;

class MainActivity$10$1 implements Runnable {
    final MainActivity$10 this$1;

    MainActivity$10$1(MainActivity$10 listener) {
        this.this$1 = listener;
    }

    @Override
    public void run() {
        this$1.this$0.refreshAvatarPreview();
    }
}
