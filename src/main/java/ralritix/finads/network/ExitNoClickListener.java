package ralritix.finads.network;

import android.view.View;

class ExitNoClickListener implements View.OnClickListener {


	final RAActivity activity;

	ExitNoClickListener(RAActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {

			// Only the exit panel goes; the app below shows again.
			activity.finish();
	}
}
