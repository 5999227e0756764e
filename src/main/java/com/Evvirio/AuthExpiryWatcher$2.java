package com.Evvirio;

import android.content.Context;

class AuthExpiryWatcher$2 implements Runnable {
		
		public native void run();
		
		private final Context val$ctx;
	
		AuthExpiryWatcher$2(Context paramContext) {
			this.val$ctx = paramContext;
		}
	
}
