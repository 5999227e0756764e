/*
 * Editor-action listener of the card-key field. It submits the key the same way the login button
 * does, on the keyboard's Done action or on a hardware Enter press.
 */
package com.Evvirio;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class MainActivity$12 implements TextView.OnEditorActionListener {
    final MainActivity this$0;
    private final TextView val$btnLogin;

    MainActivity$12(MainActivity mainActivity, TextView textView) {
        this.this$0 = mainActivity;
        this.val$btnLogin = textView;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the key-down half of Enter counts, so one press submits once instead of twice.
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        // Returning false leaves other actions to the field's normal handling; true marks the
        // action as consumed.
        if (actionId != EditorInfo.IME_ACTION_DONE && !enter) return false;
        this$0.submitCard(val$btnLogin);
        return true;
    }
}
