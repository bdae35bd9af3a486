/*
 * Opens a plain-text send screen, preferring one app. Among the activities that accept ACTION_SEND
 * with text/plain, it targets the one whose package ends in .gm or whose class contains gmail; if
 * none matches, the intent goes out without a target for the system to resolve.
 */
package screen.feature.transparentscreenfun;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import java.util.List;

class ShareClickListener implements View.OnClickListener {
	final MainActivity activity;
	ShareClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final Intent emailIntent = new Intent(
				android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		final PackageManager pm = activity.getPackageManager();
		final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
		ResolveInfo best = null;
		// Every match overwrites best, so if several activities match, the last one wins.
		for (final ResolveInfo info : matches)
		if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
			best = info;
		if (best != null)
			           emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
		activity.startActivity(emailIntent);

	}
}
