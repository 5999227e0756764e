package com.Evvirio;

/**
 * The activity's listener for the licence's end: an expiry, ban or net loss from
 * AuthExpiryWatcher, or a failed heartbeat from AuthClient.
 */
class MainActivity$27 implements AuthExpiryWatcher.Listener, AuthClient.HeartbeatListener {
    final MainActivity this$0;

    MainActivity$27(MainActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onExpired(String reason) {
        this$0.onLicenceLost(reason);
    }

    @Override
    public void onFail(String reason) {
        this$0.onLicenceLost(reason);
    }
}
