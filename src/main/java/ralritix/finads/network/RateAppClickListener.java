/*
 * Opens the host app's store page when the rate button is tapped. RedAlertManager counts the
 * visit, which hides this button on later creations.
 */
package ralritix.finads.network;

import android.view.View;

class RateAppClickListener implements View.OnClickListener {


	final RAActivity activity;

	RateAppClickListener(RAActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {

				RedAlertManager.openMarketRating();
	}
}
