/*
 * Completes the listener that RedAlertManager.showInterstitial left waiting once the offerwall
 * reports back, then asks for fresh offers.
 */
package ralritix.finads.network;

import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;

final class OfferwallCallback implements CallbackResponse {

	@Override
	public void onConfirmation(TYPE response) {
		if ( RedAlertManager.pendingListener != null ) {
			RedAlertListener event_ref = RedAlertManager.pendingListener;
			 // Cleared before the call, so a repeated confirmation cannot fire the same listener
			 // twice.
			 RedAlertManager.pendingListener = null;
			 event_ref.onComplete(true);
		}
		MobileCore.refreshOffers();
	}
}
