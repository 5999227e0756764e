package com.Evvirio;

import Epic.ProtectApp.ContextWrappperk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

public final class AuthExpiryWatcher {

    public interface Listener { 
        void onExpired(String reason); 
    }

    public static String REASON_CARD, REASON_UPDATE, REASON_NET, REASON_BAN, REASON_CLOSE, REASON_FEATURE;

    // Encoded string table read by the native decoder $()
    private static short[] encodedStrings = {10441, 10442, 10437, 7520, 7522, 7537, 7527, 4436, 4443, 4440, 4420, 4434, 20086, 20085, 20081, 20068, 20069, 20066, 20085, 18907, 18896, 18881, 1386, 1391, 1403, 1406, 1387, 1402, 25072, 25084, 25085, 25085, 25078, 25072, 25063, 25082, 25061, 25082, 25063, 25066};

    static {
        ContextWrappperk.l();

        REASON_BAN = $(0, 3, 10411).intern();
        REASON_CARD = $(3, 7, 7427).intern();
        REASON_CLOSE = $(7, 12, 4407).intern();
        REASON_FEATURE = $(12, 19, 19984).intern();
        REASON_NET = $(19, 22, 18869).intern();
        REASON_UPDATE = $(22, 28, 1311).intern();
    }

    private static final int TICK_MS = 2000;
    private static final int SERVER_EVERY_TICKS = 1;
    private static final int NET_OFF_TICKS = 6;
    private static final long NET_CHECK_MS = 400L;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Runnable task;

    private static volatile boolean free = false;

    public static native boolean isFree();
    public static native void setFree(boolean f);

    private static ConnectivityManager.NetworkCallback netCb;
    private static ConnectivityManager connectivityManager;

    private static volatile Listener sListener;
    private static volatile boolean running = false;
    private static int ticks = 0;
    private static int netOffTicks = 0;

    // Delayed check run while the network appears to be offline
    private static final Runnable netOffCheck = new Runnable() {
        private static short[] encodedStrings = {3357, 3350, 3335};

        private static native String $(int offset, int stringSize, int key);

        @Override
        public native void run();
    };

    public static native void start(Context ctx, Listener l);
    public static native void stop();

    private static native void fire(String reason);

    private static native void serverCheck(Context ctx);

    private static native void registerNetMonitor(Context ctx);

    private static native void unregisterNetMonitor();
    private static native boolean hasInternet();

    static native boolean access$0();

    static native boolean access$1();

    static native void access$2(int value);

    static native int access$3();

    static native void access$4(String reason);

    static native Handler access$5();

    static native int access$6();

    static native void access$7(int value);

    static native void access$8(Context ctx);

    static native Runnable access$9();

    private static String $(int offset, int stringSize, int key) { return ContextWrappperk.placeholder(offset, stringSize, key); }
}
