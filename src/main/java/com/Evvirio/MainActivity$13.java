/*
 * Touch listener of the eye button. It hands every event to MainActivity.eyeTouched and returns
 * its answer as whether the event was consumed.
 */
package com.Evvirio;

import android.view.MotionEvent;
import android.view.View;

class MainActivity$13 implements View.OnTouchListener {
    final MainActivity this$0;

    MainActivity$13(MainActivity activity) {
        this.this$0 = activity;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) { return this$0.eyeTouched(v, event); }
}
