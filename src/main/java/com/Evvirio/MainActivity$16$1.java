/*
 * Chat-binding callback created after the auth server accepts a card key. A failed or not-ok
 * binding clears the auth state, closes the loading dialog, restores the login button and shows an
 * error. A success saves the key with its expiry and the device mark, starts push when the server
 * enables it, then finishes the login on the UI thread. The button, key and expiry come from the
 * constructor, so both paths can use them.
 */
package com.Evvirio;

import Epic.ProtectApp.ContextWrappperk;

import android.widget.TextView;

class MainActivity$16$1 implements ChatClient.BindCallback {
    // 加密字符串数据，由 $(start, end, key) 解码
    private static short[] encodedStrings;
    final MainActivity$16 this$1;
    private final TextView val$btnLogin;
    private final String val$k;
    /**
     * The key's expiry as AuthClient reported it; it is stored with the key only on success.
     */
    private final long val$vip;

    static {
        // ContextWrappperk.l() runs first in the static block, before encodedStrings is assigned.
        ContextWrappperk.l();
        encodedStrings = new short[]{12591, 12450, 4476, 4166, -20124, 21342, 23545, -25933, -29698, 22798, -29414, 28791, 30928,
                -18022, -22313, 31271, -20941, 3643, 805, 14314, 13470, 13448, 15805, 7703, 9280, -20892, -9569, 11109,
                1382, 229, -9539, 9253, 11394, 30564, 2587, -25828, -30127, -28278, -29097};
    }

    MainActivity$16$1(MainActivity$16 outer, TextView textView, String key, long vip) {
        this.this$1 = outer;
        this.val$btnLogin = textView;
        this.val$k = key;
        this.val$vip = vip;
    }

    private static native String $(int start, int end, int key);

    public static native MainActivity$16 Epic5e5e5e5ee69264173a8548758ec28e6c(MainActivity$16$1 callback);

    static native MainActivity$16 access$0(MainActivity$16$1 callback);

    @Override // com.Evvirio.ChatClient.BindCallback
    public void onFail(String err) {
        MainActivity activity = this$1.this$0;
        // The auth step had already passed, so its state is cleared; the user has to log in again
        // from the start.
        AuthClient.clear(activity);
        activity.dismissLoginLoading();
        activity.resetLoginBtn(val$btnLogin);
        // The binding's own error text goes in as the dialog's message.
        activity.showAuthError("Chat binding failed", err);
    }

    @Override // com.Evvirio.ChatClient.BindCallback
    public void onResult(boolean ok, boolean fresh, String uniqueNo, long chatExpiryMs, boolean autoPushEnabled, boolean aiEnabled) {
        // An answer that is not ok is handled as a ban and takes the full failure path, so the
        // auth state is cleared as well.
        if (!ok) {
            onFail("This account is banned.");
            return;
        }
        MainActivity activity = this$1.this$0;
        // This is the only place in the login flow that stores the key, after both the auth check
        // and the binding succeed.
        AuthClient.save(activity, val$k, val$vip, AuthClient.markCode(activity));
        // Push starts only when the binding reports it is enabled; otherwise no push connection or
        // notification is started here.
        if (autoPushEnabled) activity.ensurePushService();
        // onLoginPassed runs through runOnUiThread, whereas the failure path calls the activity
        // directly.
        activity.runOnUiThread(new MainActivity$16$1$1(this));
    }
}
