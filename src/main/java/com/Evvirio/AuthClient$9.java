package com.Evvirio;

class AuthClient$9 implements Runnable {
		
		public void run() { val$cb.onOk(val$code, val$version, val$updateShow, val$updateUrl, val$must, val$appName, val$appQq, val$free); }
		
		private final boolean val$must;
	
		private final int val$code;
	
		private final String val$updateShow;
	
		private final String val$appQq;
	
		private final String val$version;
	
		private final String val$updateUrl;
	
		private final String val$appName;
	
		private final boolean val$free;
	
		private final AuthClient.IniCallback val$cb;
	
		AuthClient$9(AuthClient.IniCallback paramIniCallback, int paramInt, String paramString1, String paramString2, String paramString3, boolean paramBoolean1, String paramString4, String paramString5, boolean paramBoolean2) {
			this.val$cb = paramIniCallback;
			this.val$code = paramInt;
			this.val$version = paramString1;
			this.val$updateShow = paramString2;
			this.val$updateUrl = paramString3;
			this.val$must = paramBoolean1;
			this.val$appName = paramString4;
			this.val$appQq = paramString5;
			this.val$free = paramBoolean2;
		}
	
}
