/*
 * Registered in initAds. When MobileCore reports an ad unit ready, it shows the stickee on the
 * activity, but only for the STICKEEZ unit; other units are ignored.
 */
package screen.feature.transparentscreenfun;

import com.ironsource.mobilcore.MobileCore;
import com.ironsource.mobilcore.MobileCore.AD_UNITS;
import com.ironsource.mobilcore.OnReadyListener;

class StickeeReadyListener implements OnReadyListener {
	final MainActivity activity;

	StickeeReadyListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReady(AD_UNITS adUnitType) {
		if (adUnitType.equals(AD_UNITS.STICKEEZ))
		{
			MobileCore.showStickee(activity);
		}

	}

}
