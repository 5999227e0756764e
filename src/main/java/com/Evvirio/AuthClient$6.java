package com.Evvirio;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

class AuthClient$6 implements Runnable {
	
		public void run() {
			try {
				String r = AuthClient.call("heartbeat", AuthClient.heartbeatJson(val$kami));
				int code = AuthClient.jsonInt(r, "code");
				if (code == 200) return;
				new Handler(Looper.getMainLooper()).post(
						new AuthClient$6$1(this, AuthClient.heartFailReason(code, AuthClient.jsonStr(r, "msg"))));
			} catch (Exception e) {
				// A lost network is AuthExpiryWatcher's to tell; the next beat tries again.
				Log.w("AuthClient", "heartbeat", e);
			}
		}
	
		private final String val$kami;
	
		AuthClient$6(String paramString) {
			this.val$kami = paramString;
		}
	
		private static short[] encodedStrings = {
				17808, 17865, 17855, 17840, 17836, 17870, 17805, 17868, 17867, 17798, 17808, 17869, 17868, 17868, 17868, 17869, 993, 
				947, 1018, 27060, 27135, 27123, 27104, 27129, 27121, 27133, 27126, 27127, 27055, 27400, 27394, 27406, 27402, 27486, 29260, 
				29706, 29806, 29709, 29786, 29816, 29767, 29799, 29814, 29799, 29710, 29801, 29771, 29709, 29787, 29782, 29764, 13031, 
				12978, 12968, 12966, 12975, 13052, 13240, 13288, 13311, 13298, 13291, 13307, 13219, 3796, 3784, 3784, 3788, 3791, 3718, 
				3731, 3731, 3805, 3788, 3797, 3730, 3781, 3805, 3806, 3805, 3795, 3730, 3802, 3785, 3794, 3731, 3805, 3788, 3797, 3730, 
				3788, 3796, 3788, 3715, 3805, 3788, 3797, 3713, 3796, 3801, 3805, 3790, 3784, 3806, 3801, 3805, 3784, 3738, 3805, 3788, 
				3788, 3713, 3725, 3724, 3724, 3724, 3725, 3738, 3800, 3805, 3784, 3805, 3713, 26515, 26527, 26516, 26517
		};
		
		private static native String $(int offset, int stringSize, int key);
		
}
