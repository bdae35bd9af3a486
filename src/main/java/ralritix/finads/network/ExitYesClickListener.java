package ralritix.finads.network;

import android.view.View;

class ExitYesClickListener implements View.OnClickListener {


	final RAActivity activity;

	ExitYesClickListener(RAActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {

			// The app closes, as back does on the exit panel: relaunch clears the task.
			RAActivity.returnToApp = true;
			activity.finish();
			RAActivity.relaunch();
	}
}
