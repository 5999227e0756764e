/*
 * Text watcher on the card-key field. After each finished change it calls
 * MainActivity.cardTextChanged, which ends the pasted state and updates the paste icon.
 */
package com.Evvirio;

import android.text.Editable;
import android.text.TextWatcher;

class MainActivity$15 implements TextWatcher {
    final MainActivity this$0;

    MainActivity$15(MainActivity activity) {
        this.this$0 = activity;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) { this$0.cardTextChanged(); }

    /**
     * The before and during callbacks stay empty; only the completed edit matters.
     */
    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
