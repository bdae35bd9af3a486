/*
 * Opens the home screen, but only from the package com.android.launcher.
 */
package screen.feature.transparentscreenfun;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

class HomeClickListener implements View.OnClickListener {
	final MainActivity activity;
	HomeClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setPackage("com.android.launcher");
		// This returns null when that package is missing or has no home activity, and then the
		// click does nothing.
		final ResolveInfo resolveInfo = activity.getPackageManager().resolveActivity(intent, 0);
		if(resolveInfo != null){
				final Intent intentHome = new Intent(intent);
				// The class name comes from the resolved activity, so the start is explicit.
				intentHome.setClassName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
				intentHome.setAction(Intent.ACTION_MAIN);
				intentHome.addCategory(Intent.CATEGORY_HOME);
				activity.startActivity(intentHome);}

	}

}
