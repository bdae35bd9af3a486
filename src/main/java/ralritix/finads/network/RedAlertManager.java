/*
 * Static coordinator for the host app's alert, rating and ad flow. start checks its arguments,
 * loads persisted counters, bumps the start count and opens RAActivity. That activity calls back
 * into startWelcomeFlow, which downloads the per-package config. Through requestRedAlert it then
 * either asks for a rating or tries an interstitial, before showWelcomeRedAlert decides whether to
 * show the upgrade screen or close. All state lives in static fields shared with RAActivity and
 * the listener classes, and the caller's listener is cleared before it is called, so it fires at
 * most once per start.
 */
package ralritix.finads.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.ads.sdk.nativead.NativeAdAdapter;
import com.belbelix.sdk.AdSdk;
import com.ironsource.mobilcore.MobileCore;

import java.text.SimpleDateFormat;

import screen.feature.transparentscreenfun.R;

public class RedAlertManager {
	
	static final String TAG_APP = "RAmanager";
	/**
	 * Host activity taken from start or handleExit. It is used for intents, preferences and
	 * resource lookups.
	 */
	public static Activity activity;
	protected static Activity currentActivity;
	/**
	 * Values set in this class are INIT, LOADING, EXITING and SHOWING_RA. RAActivity checks for
	 * SHOWING_RA when handling the back button.
	 */
	public static String status=null;

	private static String packageName;

	private static AlertDialog rateDialog;
	
	public static boolean adsEnabled = false;
	private static RAActivity redAlertActivity=null;
	private static RedAlertListener eventListener=null;
	
	/**
	 * Set by ConfigCallback on either outcome and never cleared here, so later welcome flows skip
	 * the download.
	 */
	static boolean configLoaded=false;
	
	static String marketPackage = null;
	private static boolean welcomeRequested=false;
	private static boolean directStart = false;
	
	/**
	 * Persisted as start_no and incremented once per non-direct start.
	 */
	public static int startCount=0;
		public static int defaultStartLimit=6;
		public static int defaultRateLimit = 5;
		public static int startThreshold = 50;
	public static int rateStartLimit = 10;
	/**
	 * Persisted as rate_page_shown. Any non-zero value suppresses both the rate button and the
	 * rate dialog.
	 */
	public static int ratePageShown = 0;
	
	static NativeAdAdapter offerwall = null;

	public static void start(Activity main_activity, boolean direct_start, RedAlertListener event_listener) {

		if ( main_activity == null ) {
			throw new java.lang.AssertionError("activity cannot be null");
		}
		
		if ( event_listener == null ) {
			throw new java.lang.AssertionError("eventListener cannot be null");
		}
		
		activity = main_activity;
		packageName=activity.getPackageName();
		status="INIT";
		
		// Counters are loaded before the increment so the count carries across launches: a stored
		// 4 becomes 5 and is written back.
		loadPreferences();
		if ( !direct_start ) {
			startCount++;
			savePreferences();
		}
		
		initMobileCore(activity);

		// Direct starts skip the count and open RAActivity in state 11, which closes immediately.
		launchRedAlertActivity( event_listener, direct_start );
	}

	 /**
	  * Called from each RAActivity.onCreate. The adapter is created once and reused, but every
	  * call attaches a new load listener and starts a load.
	  */
	 public static void initSdk( Activity activity ) {
	     AdSdk.initialize( activity, "YOUR_API_KEY" );
	     currentActivity = activity;
	     
	     if ( offerwall == null ) {
			offerwall = new NativeAdAdapter();
		}
	      
		offerwall.setLoadListener(new OfferwallLoadListener());
		offerwall.load( "default" );
	 }
	
	protected static void setRedAlertActivity( RAActivity act ) {
		redAlertActivity = act;
	}
		
		public static void loadOfferwall( Activity activity ) {
			try {
				if ( offerwall == null ) {
					offerwall = new NativeAdAdapter();
				}
				
				// Any exception from show is swallowed, so showInterstitial carries on to its
				// MobileCore offerwall check.
				offerwall.show(activity, "default" );
			} catch ( Exception ex ) {
				
			}
	 }
		
		public static void openMarketRating() {
			// The counter is saved before the store opens, so the visit is recorded even if the
			// intent then fails.
			ratePageShown++;
			savePreferences();
			activity.startActivity(new Intent(Intent.ACTION_VIEW, 
			    Uri.parse("market://details?id=" + packageName )));
		}
	
	public static void initMobileCore( Activity activity ) {
		// the key is read through the stored host activity, not the argument
		MobileCore.init( activity, RedAlertManager.activity.getResources().getString(R.string.mc_key_p1) + RedAlertManager.activity.getResources().getString(R.string.mc_key_p2), MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.ALL_UNITS);
	}
	
	/**
	 * Sets status to EXITING and opens RAActivity in state 3, the exit view.
	 */
	private static void launchExitScreen() {
		status = "EXITING";
		Intent intent = new Intent( activity, RAActivity.class);
		
		
		Bundle bundle = new Bundle();
		bundle.putInt("state", 3);
				
		intent.putExtras(bundle);
		activity.startActivity( intent );
	}
	
	public static void handleExit( Activity ctx ) {
		DebugLog.info( TAG_APP, "RADS =========== onExit()");
		
		// A non-null ctx replaces the stored host activity. This also changes which preferences
		// file later counter saves go to.
		if ( ctx != null ) {
			activity = ctx; 
		}
		launchExitScreen();
	}
	

	private static boolean loadingRequested = false;
	
	protected static void markLoadingRequested() {
		if ( !loadingRequested ) {
			loadingRequested = true;
		}
	}
	

	protected static void onUpdateNowClicked() {
		DebugLog.info( TAG_APP, "RADS =========== onRedAlertUpdateNowClicked()");
		
		// Without a market package from the config, only the listener completes.
		if ( marketPackage != null ) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + marketPackage)));
		}
		
		// Taken and cleared before the call, so neither a second click nor another path can
		// complete it again.
		if ( eventListener != null ) {
			RedAlertListener listener = eventListener;
			eventListener = null;
			listener.onComplete(true);
		}
	}
	
	protected static void onHostPause() {
		DebugLog.info( TAG_APP, "RADS =========== onPause()");
	}
	
	protected static void onHostResume() {
		DebugLog.info( TAG_APP, "RADS =========== onResume()");
	}

	public static void registerOfferwallListener( Activity act ) {
		MobileCore.setOfferwallReadyListener( new OfferwallReadyListener(act));
		
		MobileCore.refreshOffers();
	}

	protected static void onNoThanksClicked() {
		DebugLog.info( TAG_APP, "RADS =========== onRedAlertUpdateNoThanksClicked()");
		if ( eventListener != null ) {
			RedAlertListener listener = eventListener;
			eventListener = null;
			listener.onComplete(true);
		}
	}

	/**
	 * The config is downloaded until a response arrives. The first call per launch requests an
	 * alert, and later calls go straight to showWelcomeRedAlert.
	 */
	protected static void startWelcomeFlow() {
		DebugLog.info(TAG_APP, "RADS =========== startWelcomeRedAlertAPI()");
		
		// Every call made before a response arrives starts another download. Only ConfigCallback
		// setting configLoaded stops this.
		if ( !configLoaded ) {
			JsonDownloader.download( activity, false, ServerConfig.getBaseUrl() + packageName + ".json", new ConfigCallback() );
		}
		
		
		if ( !welcomeRequested ) {

			welcomeRequested = true;
			requestRedAlert(new WelcomeListener());
		} else {
			showWelcomeRedAlert();
		}
	}
	
	public static boolean isAfterReleaseDate() {	
		// Defaults to true, so a parse failure counts as past the cutoff. compareTo > 0 means
		// strictly after it, and the cutoff is parsed in the default time zone.
		boolean output_var = true;
		
		java.util.Date dateNow = new java.util.Date(System.currentTimeMillis());
		
		try {
		java.util.Date date_to_compare = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2014-07-26 12:00:00");	
		
		output_var = dateNow.compareTo(date_to_compare) > 0;
		} catch ( Exception ex ) {
		}
		
		return output_var;
	}
	
	static RedAlertListener pendingListener = null;
	protected static void requestRedAlert( RedAlertListener listener ) {
		// The rate dialog replaces the alert only when ads are enabled, startCount has reached
		// startThreshold and no rating visit was recorded. With the threshold at 50, a 50th
		// counted start qualifies and a 49th does not.
		if ( adsEnabled && startCount >= startThreshold && ratePageShown == 0 ) {
			showRateDialog( new AfterRateDialogListener(listener) );
		} else {
			tryShowRedAlert(listener, false);
		}
	}
	
	protected static void tryShowRedAlert( RedAlertListener listener, boolean direct ) {
		boolean displayed = false;
		// Reset on every call and set only for direct requests.
		directStart = false;
		
		if ( direct ) {
			directStart = true;
		}
		
		// Before the cutoff no ad is tried, and a non-null listener completes at once with true.
		if ( isAfterReleaseDate() ) {
			showInterstitial( redAlertActivity, listener );
			displayed = true;
		}
		
		if ( !displayed && listener != null ) {
			listener.onComplete(true);
		}
	}
	
	public static void showInterstitial( Activity activity, RedAlertListener listener ) {
		DebugLog.info( TAG_APP, "RADS =========== showInterstitialAd()");
		boolean displayed = false;
		// Stored so OfferwallCallback can complete it when the wall reports back. The paths below
		// complete it with false when nothing was shown.
		pendingListener = listener;
		
		try {
			loadOfferwall(activity);
		
			if ( MobileCore.isOfferwallReady() ) {
				displayed = true;
				MobileCore.showOfferWall(activity, new OfferwallCallback() );
			} else {
				// When the wall is not ready, offers are refreshed for a later attempt and the
				// listener is failed now.
				MobileCore.refreshOffers();
			}
			
			
	
			if ( !displayed ) {
				if ( pendingListener != null ) {
					RedAlertListener event_ref = pendingListener;
					pendingListener = null;
					event_ref.onComplete(false);
				}
			}
		} catch ( Exception ex ) {
			DebugLog.error( TAG_APP,  "RADS =========== EXCEPTION IN showInterstitialAd()");
			if ( pendingListener != null ) {
				pendingListener.onComplete(false);
			}
		}
	}
	
	protected static void showRateDialog( RedAlertListener listener ) {
		handler = new Handler();
		
		// Built on redAlertActivity, so setRedAlertActivity must have run first. The dialog is not
		// cancelable, so the user has to pick Yes or No.
		AlertDialog.Builder builder = new AlertDialog.Builder(redAlertActivity);
		builder.setMessage("Rate application!")
		.setCancelable(false).setPositiveButton("Yes",
				new RateYesListener(listener))
		.setNegativeButton("No",
				new RateNoListener(listener));
		rateDialog = builder.create();
		rateDialog.show();
		}
	private static Handler handler;
	private static void loadPreferences() {
		// getPreferences keeps a separate file per activity class, so these counters belong to
		// whichever activity the activity field holds.
		SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
		startCount = preferences.getInt("start_no", 0);
		ratePageShown = preferences.getInt("rate_page_shown", 0);
	}
	
	private static void savePreferences() {
		SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
		editor.putInt("start_no", startCount);
		editor.putInt("rate_page_shown", ratePageShown);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}
	
	private static void launchRedAlertActivity( RedAlertListener listener, boolean direct_start ) {
		DebugLog.info( TAG_APP, "RADS =========== initRedAlertActivity( direct_start="+direct_start+" ) =====================");
		
		eventListener = listener;
		// Reset so the first startWelcomeFlow call of this launch requests an alert again.
		welcomeRequested = false;
		
		status="LOADING";
		
		Intent intent = new Intent( activity, RAActivity.class);
		Bundle bundle = new Bundle();
		
		
		if ( direct_start ) { // Direct access...
			bundle.putInt("state", 11);
		} else {
			// Non-direct starts open a new task without history, so RAActivity is not kept on the
			// back stack once the user leaves it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			bundle.putInt("state", 1); // start looking for redalerts
		}
			
		intent.putExtras(bundle);
		activity.startActivity( intent );
	}

	static void showWelcomeRedAlert() {
		DebugLog.info( TAG_APP, "RADS =========== showWelcomeRedAlert()");
		
		// With no stored listener nothing happens, which also ends the retry loop once a
		// completion has cleared the listener.
		if ( eventListener != null ) {
			if ( !configLoaded ) { 
					// Wait a little and start showWelcomeRedAlert() again ...
					Handler handler = new Handler();
					// Polls every 500 ms on the calling thread's looper until ConfigCallback sets
					// configLoaded.
					handler.postDelayed(new WelcomeAlertRunnable(),500);		
			
			} else if ( configLoaded && marketPackage != null ) {
				status="SHOWING_RA";
				RAActivity.showRedAlertUpgradeScreen();
				
			} else {
				DebugLog.info( TAG_APP, "RADS =========== showWelcomeRedAlert - nothing to show at this point! (not ready or not configured)");
				// No market package after loading, so this closes RAActivity and completes the
				// listener through onNoThanksClicked.
				RAActivity.closeAndGetBackToApp();
			}
			
		}
	}

}
