/*
 * Opens the dialer with no number through ACTION_DIAL, which needs no call permission because the
 * user places the call.
 */
package screen.feature.transparentscreenfun;

import android.content.Intent;
import android.view.View;

class DialClickListener implements View.OnClickListener {
	final MainActivity activity;

	DialClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final Intent intent=new Intent(Intent.ACTION_DIAL);
		activity.startActivity(intent); 
		
	}

}
