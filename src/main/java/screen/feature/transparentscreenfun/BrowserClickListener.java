/*
 * Opens a fixed web page in a browser. It sets a view intent with that address and the text/html
 * type, asks the package manager which activities accept it, and launches by explicit component
 * every match whose class name contains BrowserActivity. If nothing matches, the click does
 * nothing; if several match, each is started in turn.
 */
package screen.feature.transparentscreenfun;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import java.util.List;

class BrowserClickListener implements View.OnClickListener {
	final MainActivity activity;
	BrowserClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		final PackageManager packageManager = activity.getPackageManager();
		final Uri data =Uri.parse("https://www.google.com");
			// Data and type are set in one call because setting either one alone clears the other,
			// and the type narrows the query to html viewers.
			intent.setDataAndType(data, "text/html");	
			// Flags 0 means the query is not limited to activities in the default category.
			final List<ResolveInfo> list = packageManager.queryIntentActivities(intent,0);  
			for (ResolveInfo resolveInf: list){
			     if (resolveInf.activityInfo.name.contains("BrowserActivity"))
			     {
			        // The launch intent is only a base: its action, category, component and data
			        // are all overwritten below. A browser with no launcher entry gets a plain one.
			        Intent launchIntent = packageManager.getLaunchIntentForPackage(resolveInf.activityInfo.packageName);
			        if (launchIntent == null)
			            launchIntent = new Intent();
			        // The explicit component makes the start go to exactly this activity instead
			        // of letting the system pick a handler.
			        final ComponentName componentToLaunch = new ComponentName(resolveInf.activityInfo.packageName,resolveInf.activityInfo.name);
			        launchIntent.setAction(Intent.ACTION_VIEW);
			        launchIntent.addCategory(Intent.CATEGORY_BROWSABLE);
			        launchIntent.setComponent(componentToLaunch);
			        launchIntent.setData(data);
			        activity.startActivity(launchIntent);			     
			     }
			}
	}

}
