package ralritix.finads.network;

import org.json.JSONObject;

final class JsonHelper {
	/**
	 * The value under key, or null when the key is absent.
	 */
	static String getString(JSONObject json, String key) {
		return json.has(key) ? json.optString(key) : null;
	}
}
