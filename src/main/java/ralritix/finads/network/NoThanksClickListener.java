package ralritix.finads.network;

import android.view.View;

class NoThanksClickListener implements View.OnClickListener {


	final RAActivity activity;

	NoThanksClickListener(RAActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {

			// Closes this screen and tells the listener, once.
			RAActivity.closeAndGetBackToApp();
	}
}
