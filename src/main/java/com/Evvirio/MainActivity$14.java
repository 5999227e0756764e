/*
 * Paste button's click listener; each tap fills the card-key field from the clipboard through
 * MainActivity.pasteCardFromClipboard.
 */
package com.Evvirio;

import android.view.View;

class MainActivity$14 implements View.OnClickListener {
    final MainActivity this$0;

    MainActivity$14(MainActivity activity) {
        this.this$0 = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) { this$0.pasteCardFromClipboard(); }
}
