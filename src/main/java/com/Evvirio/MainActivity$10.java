/*
 * Avatar-change listener that the mine card registers with NotifyLayout and onDestroy removes.
 * onChanged touches no view itself: it hands MainActivity$10$1 to runOnUiThread, which reloads the
 * avatar preview.
 */
package com.Evvirio;

import Epic.ProtectApp.ContextWrappperk;

import com.Evvirio.moban.NotifyLayout;

class MainActivity$10 implements NotifyLayout.AvatarChangedListener {
    final MainActivity this$0;

    static {
        // ContextWrappperk.l() runs once, when the class loads, before any instance exists.
        ContextWrappperk.l();
    }

    MainActivity$10(MainActivity mainActivity) {
        this.this$0 = mainActivity;
    }

    public static native MainActivity Epic5e5e5e5ef900e5cc56534cc58d59b034(MainActivity$10 listener);

    static native MainActivity access$0(MainActivity$10 listener);

    @Override // com.Evvirio.moban.NotifyLayout.AvatarChangedListener
    public void onChanged() {
        this$0.runOnUiThread(new MainActivity$10$1(this));
    }
}
