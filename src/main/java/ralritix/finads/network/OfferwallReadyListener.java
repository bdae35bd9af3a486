package ralritix.finads.network;

import android.app.Activity;

import com.ironsource.mobilcore.MobileCore;
import com.ironsource.mobilcore.MobileCore.AD_UNITS;
import com.ironsource.mobilcore.OnReadyListener;

final class OfferwallReadyListener implements OnReadyListener {
	final Activity activity;

	OfferwallReadyListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReady(AD_UNITS adUnitType) {
		// Only the offerwall unit is shown here.
		if (adUnitType.equals(AD_UNITS.OFFERWALL)) {
			MobileCore.showOfferWall(activity, new OfferwallCallback());
		}
	}
}
