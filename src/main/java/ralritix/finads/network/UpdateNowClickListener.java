/*
 * Handles the upgrade view's Update now button. It marks a return to the app, finishes the
 * activity, then opens the store page for the configured package and completes the caller's
 * listener.
 */
package ralritix.finads.network;

import android.view.View;

class UpdateNowClickListener implements View.OnClickListener {


	final RAActivity activity;

	UpdateNowClickListener(RAActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {

			RAActivity.returnToApp = true;

			activity.finish();
		
			RedAlertManager.onUpdateNowClicked();
	}
}
