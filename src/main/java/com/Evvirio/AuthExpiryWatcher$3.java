package com.Evvirio;

class AuthExpiryWatcher$3 implements ChatClient.BindCallback {
		
		public native void onResult(boolean ok, boolean isFree, String kami, long expireSec, boolean isBan, boolean isCard); 
		
		public native void onFail(String reason);
		
		private static short[] encodedStrings = {2373, 2374, 2377};
		
		private static native String $(int offset, int stringSize, int key);
	
}
