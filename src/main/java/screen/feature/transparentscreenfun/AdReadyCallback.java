/*
 * Passed to RedAlertManager.start in MainActivity.onCreate; once initialisation ends it calls
 * initAds, ignoring the result flag.
 */
package screen.feature.transparentscreenfun;

import ralritix.finads.network.InitListener;

class AdReadyCallback implements InitListener {
	final MainActivity activity;

	AdReadyCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInitialized(boolean result) {
		activity.initAds();
	}

}
