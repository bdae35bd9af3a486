package ralritix.finads.network;

import android.util.Log;

final class DebugLog {
	static void info(String tag, String message) {
		Log.i(tag, message);
	}

	static void error(String tag, String message) {
		Log.e(tag, message);
	}
}
