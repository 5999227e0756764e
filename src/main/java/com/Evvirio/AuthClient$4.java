package com.Evvirio;

import android.util.Log;

class AuthClient$4 implements Runnable {
	
		public void run() {
			try {
				String r = AuthClient.call("ini", "{\"t\":" + System.currentTimeMillis() / 1000 + "}");
				AuthClient.ini(val$cb, AuthClient.jsonInt(r, "code"), AuthClient.jsonStr(r, "version"),
						AuthClient.jsonStr(r, "updateshow"), AuthClient.jsonStr(r, "updateurl"),
						AuthClient.jsonInt(r, "force") == 1, AuthClient.jsonStr(r, "appname"),
						AuthClient.jsonStr(r, "appqq"), AuthClient.jsonInt(r, "free") == 1);
			} catch (Exception e) {
				Log.w("AuthClient", "ini", e);
			}
		}
		
		private static short[] encodedStrings = {
				5672, 16393, 16405, 16405, 16401, 16402, 16475, 16462, 16462, 16384, 16401, 16392, 16463, 16408, 16384, 16387, 
				16384, 16398, 16463, 16391, 16404, 16399, 16462, 16384, 16401, 16392, 16463, 16401, 16393, 16401, 16478, 16384, 
				16401, 16392, 16476, 16392, 16399, 16392, 16455, 16384, 16401, 16401, 16476, 16464, 16465, 16465, 16465, 16464, 
				7207, 7294, 7176, 7175, 7195, 7289, 7226, 7291, 7292, 7217, 7207, 7290, 7291, 7291, 7291, 7290, 24301, 24289, 
				24298, 24299, 389, 404, 404, 443, 407, 403, 397, 400, 391, 396, 20968, 20942, 20949, 20957, 20944, 20963, 20945, 
				20947, 20952, 20953, 29563, 29540, 29553, 29562, 12326, 12341, 12322, 12323, 12345, 12351, 12350, 1064, 1081, 
				1081, 1046, 1084, 1081, 1069, 1064, 1085, 1068, 1046, 1082, 1057, 1062, 1086, 25533, 25516, 25516, 25475, 
				25513, 25516, 25528, 25533, 25512, 25529, 25475, 25513, 25518, 25520, 28038, 28055, 28055, 28088, 28050, 
				28055, 28035, 28038, 28051, 28034, 28088, 28042, 28050, 28052, 28051, 12932, 12949, 12949, 12986, 12939, 
				12932, 12936, 12928, 27442, 27427, 27427, 27404, 27426, 27426
		};

	
		private final AuthClient.IniCallback val$cb;
	
		AuthClient$4(AuthClient.IniCallback paramIniCallback) {
			this.val$cb = paramIniCallback;
		}
	
		private static native String $(int offset, int stringSize, int key);
		
}
