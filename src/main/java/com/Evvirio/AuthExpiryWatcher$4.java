package com.Evvirio;

import android.net.ConnectivityManager;
import android.net.Network;

class AuthExpiryWatcher$4 extends ConnectivityManager.NetworkCallback {
		
		public void onAvailable(Network network) {
			AuthExpiryWatcher.netChanged(true);
		}
		
		public void onLost(Network network) {
			AuthExpiryWatcher.netChanged(false);
		}
	
}
