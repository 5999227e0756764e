package com.Evvirio;

class AuthClient$5 implements Runnable {
		
		public void run() { val$cb.onOk(val$kami, val$vip); }
	
		private final long val$vip;
	
		private final String val$kami;
	
		private final AuthClient.AuthCallback val$cb;
	
		AuthClient$5(AuthClient.AuthCallback paramAuthCallback, String paramString, long paramLong) {
			this.val$cb = paramAuthCallback;
			this.val$kami = paramString;
			this.val$vip = paramLong;
		}
	
}
