package com.Evvirio;

import Epic.ProtectApp.ContextWrappperk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

    public static boolean isFree() {
        return free;
    }
    public static void setFree(boolean f) {
        free = f;
    }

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
        public void run() {
            if (!running || hasInternet()) {
                netOffTicks = 0;
                return;
            }
            if (++netOffTicks >= NET_OFF_TICKS) fire(REASON_NET);
            else handler.postDelayed(this, NET_CHECK_MS);
        }
    };

    /** Watches the key from now on; the listener hears the first reason it ends, once. */
    public static void start(Context ctx, Listener l) {
        stop();
        Context app = ctx.getApplicationContext();
        sListener = l;
        running = true;
        ticks = 0;
        netOffTicks = 0;
        registerNetMonitor(app);
        task = new AuthExpiryWatcher$2(app);
        handler.postDelayed(task, TICK_MS);
    }
    public static void stop() {
        running = false;
        if (task != null) handler.removeCallbacks(task);
        task = null;
        handler.removeCallbacks(netOffCheck);
        unregisterNetMonitor();
    }

    /** One tick of AuthExpiryWatcher$2: the local expiry, then the server, then the network. */
    static void tick(Context ctx) {
        if (!running) return;
        if (!free) {
            long vip = AuthClient.cachedVip(ctx);
            if (!AuthClient.hasCachedKami(ctx) || vip != AuthClient.VIP_FOREVER && vip * 1000L <= System.currentTimeMillis()) {
                fire(REASON_CARD);
                return;
            }
            if (++ticks % SERVER_EVERY_TICKS == 0) serverCheck(ctx);
        }
        if (!hasInternet()) netChanged(false);
        if (running) handler.postDelayed(task, TICK_MS);
    }

    /** From AuthExpiryWatcher$4: a lost network starts the off-line count, a new one ends it. */
    static void netChanged(boolean available) {
        handler.removeCallbacks(netOffCheck);
        if (available) netOffTicks = 0;
        else if (running) handler.postDelayed(netOffCheck, NET_CHECK_MS);
    }

    static void fire(String reason) {
        if (!running) return;
        stop();
        Listener l = sListener;
        if (l != null) l.onExpired(reason);
    }

    /** Asks the server, through the chat binding, whether it still accepts the cached key. */
    private static void serverCheck(Context ctx) {
        ChatClient.bind(ctx, AuthClient.cachedKami(ctx), new AuthExpiryWatcher$3());
    }

    private static void registerNetMonitor(Context ctx) {
        connectivityManager = ctx.getSystemService(ConnectivityManager.class);
        netCb = new AuthExpiryWatcher$4();
        connectivityManager.registerDefaultNetworkCallback(netCb);
    }

    private static void unregisterNetMonitor() {
        if (connectivityManager != null && netCb != null) connectivityManager.unregisterNetworkCallback(netCb);
        netCb = null;
    }
    private static boolean hasInternet() {
        NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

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

    private static String $(int start, int end, int key) { return ContextWrappperk.placeholder(start, end, key); }
}
