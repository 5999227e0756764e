package com.Evvirio;

import android.util.Log;

class AuthClient$3 implements Runnable {
	
		public void run() {
			try {
				String r = AuthClient.call("notice", "{\"t\":" + System.currentTimeMillis() / 1000 + "}");
				AuthClient.noti(val$cb, AuthClient.jsonInt(r, "code"), AuthClient.jsonStr(r, "title"),
						AuthClient.jsonStr(r, "content"), AuthClient.jsonStr(r, "time"));
			} catch (Exception e) {
				Log.w("AuthClient", "notice", e);
			}
		}
		
		private static short[] encodedStrings = {
				26102, 26090, 26090, 26094, 26093, 26020, 26033, 26033, 26111, 26094, 26103, 26032, 26087, 26111, 26108, 26111, 
				26097, 26032, 26104, 26091, 26096, 26033, 26111, 26094, 26103, 26032, 26094, 26102, 26094, 26017, 26111, 26094, 
				26103, 26019, 26096, 26097, 26090, 26103, 26109, 26107, 26040, 26111, 26094, 26094, 26019, 26031, 26030, 26030, 
				26030, 26031, 2742, 2799, 2713, 2710, 2698, 2792, 2731, 2794, 2797, 2720, 2742, 2795, 2794, 2794, 2794, 2795, 
				12508, 12496, 12507, 12506, 30712, 30697, 30697, 30662, 30718, 30718, 1768, 974
		};
	
		private final AuthClient.NoticeCallback val$cb;
	
		AuthClient$3(AuthClient.NoticeCallback paramNoticeCallback) {
			this.val$cb = paramNoticeCallback;
		}
		
		private static native String $(int offset, int stringSize, int key);
	
}
