/*
 * Login button's click listener. It keeps that button so that MainActivity.submitCard can disable
 * it during the check, and the auth callbacks can enable it again.
 */
package com.Evvirio;

import android.view.View;
import android.widget.TextView;

class MainActivity$11 implements View.OnClickListener {
    final MainActivity this$0;
    private final TextView val$btnLogin;

    MainActivity$11(MainActivity mainActivity, TextView textView) {
        this.this$0 = mainActivity;
        this.val$btnLogin = textView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) { this$0.submitCard(val$btnLogin); }
}
