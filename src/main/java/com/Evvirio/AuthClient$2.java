package com.Evvirio;

import android.content.Context;
import android.util.Log;

class AuthClient$2 implements Runnable {
	
		public void run() {
			try {
				AuthClient.doLogin(val$ctx, val$k, val$cb);
			} catch (Exception e) {
				Log.w("AuthClient", "login", e);
				AuthClient.fail(val$cb, -1, "Cannot reach the licence server");
			}
		}
	
		private static short[] encodedStrings = {
				24552, 24540, 24541, 24513, 24554, 24517, 24512, 24524, 24519, 24541, 31739, 31736, 31728, 31742, 31737, 31671, 
				31730, 31717, 31717, 14943, 15314, 6668, 6966, -17900
		};

	
		private final String val$k;
	
		private final AuthClient.AuthCallback val$cb;
	
		private final Context val$ctx;
	
		AuthClient$2(Context paramContext, String paramString, AuthClient.AuthCallback paramAuthCallback) {
			this.val$ctx = paramContext;
			this.val$k = paramString;
			this.val$cb = paramAuthCallback;
		}
		
		private static native String $(int offset, int stringSize, int key);
		
}
