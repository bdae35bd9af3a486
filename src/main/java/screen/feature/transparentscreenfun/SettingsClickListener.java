/*
 * Opens the system settings screen; the android.settings.SETTINGS action string equals
 * Settings.ACTION_SETTINGS.
 */
package screen.feature.transparentscreenfun;

import android.content.Intent;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {
	final MainActivity activity;
	SettingsClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final Intent intent=new Intent("android.settings.SETTINGS");
		activity.startActivity(intent);
	}

}
