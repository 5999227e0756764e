package com.Evvirio;

class AuthExpiryWatcher$3 implements ChatClient.BindCallback {
		
		// The six values mean what ChatClient.BindCallback says: ok, fresh, uniqueNo, chatExpiryMs, autoPush, ai.
		public void onResult(boolean ok, boolean fresh, String uniqueNo, long chatExpiryMs, boolean autoPushEnabled, boolean aiEnabled) {
			if (!ok) AuthExpiryWatcher.fire(AuthExpiryWatcher.REASON_BAN);
			else if (chatExpiryMs > 0 && chatExpiryMs <= System.currentTimeMillis()) AuthExpiryWatcher.fire(AuthExpiryWatcher.REASON_CARD);
		}
		
		// A failed request says nothing of the key; the network monitor tells a lost network.
		public void onFail(String reason) {
		}
		
		private static short[] encodedStrings = {2373, 2374, 2377};
		
		private static native String $(int offset, int stringSize, int key);
	
}
