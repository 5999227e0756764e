package com.Evvirio;

import android.content.Context;

class AuthExpiryWatcher$2 implements Runnable {
		
		public void run() {
			AuthExpiryWatcher.tick(val$ctx);
		}
		
		private final Context val$ctx;
	
		AuthExpiryWatcher$2(Context paramContext) {
			this.val$ctx = paramContext;
		}
	
}
