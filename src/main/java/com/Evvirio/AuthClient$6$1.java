package com.Evvirio;

class AuthClient$6$1 implements Runnable {
		
		public void run() { AuthClient.heartbeatFailed(val$reason); }
	
		final AuthClient$6 this$1;
	
		private final String val$reason;
	
		AuthClient$6$1(AuthClient$6 outer, String paramString) {
			this.this$1 = outer;
			this.val$reason = paramString;
		}
	
}
