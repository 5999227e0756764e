/*
 * Auth callback shared by a fresh login (submitCard) and the check of a cached key
 * (refreshAuthGate). A refusal goes straight to MainActivity.onAuthFail with its code and message.
 * An accepted key is not final yet: it goes on to ChatClient.bind, and the MainActivity$16$1
 * callback then completes or undoes the login.
 */
package com.Evvirio;

import Epic.ProtectApp.ContextWrappperk;

import android.widget.TextView;

class MainActivity$16 implements AuthClient.AuthCallback {
    // 加密字符串数据，由 $(start, end, key) 解码
    private static short[] encodedStrings;
    final MainActivity this$0;
    /**
     * The login button, which later gets re-enabled on either path.
     */
    private final TextView val$btnLogin;

    static {
        ContextWrappperk.l();
        encodedStrings = new short[]{-28037, -31946, 20934, -31278, -2067, 22494, 24441, -25037, -28802, 23950, -30310};
    }

    MainActivity$16(MainActivity activity, TextView textView) {
        this.this$0 = activity;
        this.val$btnLogin = textView;
    }

    private static native String $(int start, int end, int key);

    public static native MainActivity Epic5e5e5e5e4ca562f982604a55b593b058(MainActivity$16 callback);

    static native MainActivity access$0(MainActivity$16 callback);

    @Override // com.Evvirio.AuthClient.AuthCallback
    public void onFail(int code, String msg) { this$0.onAuthFail(val$btnLogin, code, msg); }

    @Override // com.Evvirio.AuthClient.AuthCallback
    public void onOk(String realCardKey, long expSec) {
        // The server's key and expiry, rather than the typed text, go to the binding;
        // MainActivity$16$1 is what stores them later.
        ChatClient.bind(this$0, realCardKey, new MainActivity$16$1(this, val$btnLogin, realCardKey, expSec));
    }
}
