package com.Evvirio;

class AuthClient$8 implements Runnable {
		
		public void run() { val$cb.onOk(val$code, val$title, val$content, val$date); }
		
		private final String val$date;
	
		private final AuthClient.NoticeCallback val$cb;
	
		private final String val$title;
	
		private final String val$content;
	
		private final int val$code;
	
		AuthClient$8(AuthClient.NoticeCallback paramNoticeCallback, int paramInt, String paramString1, String paramString2, String paramString3) {
			this.val$cb = paramNoticeCallback;
			this.val$code = paramInt;
			this.val$title = paramString1;
			this.val$content = paramString2;
			this.val$date = paramString3;
		}
	
}
