package com.Evvirio;

class AuthClient$7 implements Runnable {
		
		public void run() { val$cb.onFail(val$code, val$msg); }
	
		private final AuthClient.AuthCallback val$cb;
	
		private final String val$msg;
	
		private final int val$code;
	
		AuthClient$7(AuthClient.AuthCallback paramAuthCallback, int paramInt, String paramString) {
			this.val$cb = paramAuthCallback;
			this.val$code = paramInt;
			this.val$msg = paramString;
		}
	
}
