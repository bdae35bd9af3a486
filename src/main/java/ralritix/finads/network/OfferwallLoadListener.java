package ralritix.finads.network;

import com.belbelix.sdk.AdLoadListener;

/**
 * What the SDK's ad unit reports about its load goes to the log.
 */
final class OfferwallLoadListener implements AdLoadListener {
	@Override
	public void onLoaded() {
		DebugLog.info(RedAlertManager.TAG_APP, "RADS =========== ad loaded");
	}

	@Override
	public void onLoadFailed(Exception error) {
		DebugLog.error(RedAlertManager.TAG_APP, "RADS =========== ad failed to load: " + error);
	}

	@Override
	public void onLoadMessage(String message) {
		DebugLog.info(RedAlertManager.TAG_APP, "RADS =========== ad server says: " + message);
	}
}
