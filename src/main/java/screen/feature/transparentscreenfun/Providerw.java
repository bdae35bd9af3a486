/*
 * Home-screen widget provider. On each update it builds a view showing a fixed label and makes a
 * tap start MainActivity with start_state 11, which MainActivity reads as a widget launch. The
 * intent and its PendingIntent are kept in static fields and built only once per process, then
 * reused on later updates.
 */
package screen.feature.transparentscreenfun;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

	public class Providerw extends AppWidgetProvider {

    private static Intent launchIntent = null;
    private static PendingIntent launchPendingIntent = null;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds){
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.providerek);
        ComponentName componentName = new ComponentName(context, Providerw.class);

        // Set the text
        remoteViews.setTextViewText(R.id.widget_textview, " transparent mode ");

        if(launchIntent == null)
        {
             launchIntent = new Intent(context, MainActivity.class);
        }
  
        // The extras are added only the first time, when the PendingIntent is made, so later
        // updates reuse the same bundle.
        if(launchPendingIntent == null)
        {
        	 Bundle bundle = new Bundle();
             bundle.putInt("start_state", 11);
             launchIntent.putExtras(bundle);

             // Request code 0 and flags 0; the cached object is reused as long as the process
             // stays alive.
             launchPendingIntent = PendingIntent.getActivity(context, 0, launchIntent, 0);
        }
        
        remoteViews.setOnClickPendingIntent(R.id.LinearLayout01, launchPendingIntent);
        // Updating by ComponentName refreshes every instance of this provider rather than only the
        // ids passed in.
        appWidgetManager.updateAppWidget(componentName, remoteViews);
        
    }
}
