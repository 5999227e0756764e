package com.Evvirio;

import android.net.ConnectivityManager;
import android.net.Network;

class AuthExpiryWatcher$4 extends ConnectivityManager.NetworkCallback {
		
		public native void onAvailable(Network network);
		
		public native void onLost(Network network);
	
}
