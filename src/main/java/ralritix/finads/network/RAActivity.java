/*
 * Full-screen host for three sub-views (loading, upgrade and exit), with the static viewState
 * choosing which one is shown. onCreate reads the state from the launch extras or the saved state,
 * registers this instance with RedAlertManager, wires the buttons and then dispatches. State 10
 * finishes at once, and 11 closes straight back to the app. The static show and close methods act
 * on the last created instance, so they work only after onCreate has stored it. RedAlertManager
 * calls them as its config and alert flow advances.
 */
package ralritix.finads.network;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import screen.feature.transparentscreenfun.R;

public class RAActivity extends Activity {
	private static final String LOG = "RAActivity";
	/**
	 * Sub-view codes: 1 is loading, 2 upgrade, 3 exit, 10 finish on create and 11 close and
	 * return. 0 means none was given and is mapped to 1. Being static, the value outlives the
	 * instance, and it is what onSaveInstanceState stores.
	 */
	private static int viewState = 0;
	
	private int backPressCount=0; 
	
	/**
	 * Set in onCreate. Every static method in this class dereferences it.
	 */
	static RAActivity instance;
	
	static boolean returnToApp=false; // logic - upgrade or not

	public static void closeActivity() {
		instance.finish();
	}
	
	/**
	 * Clears the task and starts a new instance in state 10. That instance finishes itself in
	 * onCreate, so the net effect is an emptied task.
	 */
	public static void relaunch() {
		Application	app = instance.getApplication();
		Intent intent = new Intent( app, RAActivity.class);	
		
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		Bundle bundle = new Bundle();
		bundle.putInt("state", 10);
		intent.putExtras(bundle);
		app.startActivity( intent );
	}	
	
	
	/**
	 * Shows the exit sub-view, fades its buttons in from zero alpha, and asks RedAlertManager for
	 * an interstitial in direct mode.
	 */
	public static void showExitScreen() {
		viewState = 3;
		
		DebugLog.info(LOG, "RADS =========== showExitScreen()");
		LinearLayout loading = (LinearLayout) instance
				.findViewById(R.id.view_loading);

		LinearLayout upgrade = (LinearLayout) instance
				.findViewById(R.id.view_upgrade);

		LinearLayout exit = (LinearLayout) instance
				.findViewById(R.id.view_exit);

		exit.setVisibility(View.VISIBLE);
		loading.setVisibility(View.GONE);
		upgrade.setVisibility(View.GONE);

		returnToApp = false; // RESET ...

		final Button btnExitYes = (Button) instance
				.findViewById(R.id.ra_button_yes);
		
		final Button btnExitNo = (Button) instance
				.findViewById(R.id.ra_button_no);

		btnExitYes.setAlpha(0);
		btnExitNo.setAlpha(0);
		if ( RedAlertManager.isAfterReleaseDate() ) {
			
		}
		
		new UpgradeButtonsAnimation(btnExitYes, btnExitNo).start();

		// The listener is null, so nobody is told whether the ad was shown or skipped.
		RedAlertManager.tryShowRedAlert(null,true);
	}
	
	/**
	 * Reached from RedAlertManager.showWelcomeRedAlert once a market package is known. By then
	 * status is SHOWING_RA, which changes how back presses are handled.
	 */
	public static void showRedAlertUpgradeScreen() {
		viewState = 2;

		DebugLog.info(LOG, "RADS =========== showRedAlertUpgradeScreen()");

		LinearLayout loading = (LinearLayout) instance
				.findViewById(R.id.view_loading);

		LinearLayout upgrade = (LinearLayout) instance
				.findViewById(R.id.view_upgrade);

		LinearLayout exit = (LinearLayout) instance
				.findViewById(R.id.view_exit);

		exit.setVisibility(View.GONE);
		loading.setVisibility(View.GONE);
		upgrade.setVisibility(View.VISIBLE);

		returnToApp = false; // RESET ...

		final Button btnVisitGooglePlayStore = (Button) instance
				.findViewById(R.id.ra_button_update_now);
		final Button btnBack2App = (Button) instance
				.findViewById(R.id.ra_button_no_thanks);

		/* Animation ===> */

		btnVisitGooglePlayStore.setAlpha(0);
		btnBack2App.setAlpha(0);

		new UpgradeButtonsAnimation(btnVisitGooglePlayStore, btnBack2App).start();

	}
	

	static protected void closeAndGetBackToApp() {
		DebugLog.info(LOG, "RADS =========== closeAndGetBackToApp()");
		// Set before finish. onNoThanksClicked then completes the caller's listener at most once.
		returnToApp = true;
		
		instance.finish();
		RedAlertManager.onNoThanksClicked();
	}
	
	// showLoadingScreen
	private void showLoadingScreen() {
		// Starts the config and welcome-alert flow. Its result later swaps this view for the
		// upgrade view or closes the activity.
		viewState = 1;

		DebugLog.info(LOG,"RADS =========== showLoadingScreen()");

		LinearLayout loading = (LinearLayout) findViewById(R.id.view_loading);
		LinearLayout upgrade = (LinearLayout) findViewById(R.id.view_upgrade);
		LinearLayout exit = (LinearLayout) findViewById(R.id.view_exit);

		exit.setVisibility(View.GONE);
		upgrade.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
		
		RedAlertManager.markLoadingRequested();
		RedAlertManager.startWelcomeFlow();
	}

	@Override
	public void onBackPressed() {

		// The count is per instance, so each new RAActivity starts from zero. With status
		// SHOWING_RA the first press is ignored and the second closes (count 2 > 1). On the exit
		// view any press finishes and relaunches. In every other case presses do nothing.
		backPressCount++;
		
		DebugLog.info(LOG,"RADS =========== onBackPressed() backBtnCountCorrection=" + backPressCount);
	
		if (backPressCount > 1 && RedAlertManager.status.equals( "SHOWING_RA" ) ) {
			closeAndGetBackToApp();
		} else if (viewState == 3) {
				returnToApp = true;
				instance.finish();
				// relaunch reads instance, which still points at this activity after finish.
				relaunch();
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Launch extras take priority over saved state. A recreated activity without extras falls
		// back to the value onSaveInstanceState stored.
		Bundle extras = getIntent().getExtras();
		Bundle new_bundle = savedInstanceState;

		if (extras != null) {
			new_bundle = extras;
		}

		if (new_bundle != null) {
			// getInt returns 0 when the key is absent, and the next check turns 0 into the loading
			// view.
			viewState = new_bundle.getInt("state");
		}

		if (viewState == 0) {
			viewState = 1; // default sub-flow
		}

		// Finishes before setContentView, so no views exist for this instance. The static state is
		// set back to the loading code.
		if (viewState == 10) {
			finish();
			viewState = 1;
			if (new_bundle != null) {
				new_bundle.putInt("state", 1);
			}
			return;
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Registered first so RedAlertManager.showRateDialog can build its dialog on this
		// activity.
		RedAlertManager.setRedAlertActivity(this);

		setContentView(R.layout.rads);
		
		// Records this activity and starts loading the offerwall adapter on every creation.
		RedAlertManager.initSdk(this);

		// Must be set before the dispatch below, because the methods it reaches are static and
		// work through instance.
		instance = this;

		final Button btnVisitGooglePlayStore = (Button) findViewById(R.id.ra_button_update_now);
		final Button btnBack2App = (Button) findViewById(R.id.ra_button_no_thanks);

		// The null checks let the wiring skip any button the layout lacks.
		if (btnVisitGooglePlayStore != null) {
			btnVisitGooglePlayStore
			.setOnClickListener(new UpdateNowClickListener(this));
		}

		if (btnBack2App != null) {
			btnBack2App.setOnClickListener( new NoThanksClickListener(this));
		}

		final Button btnExitYes = (Button) findViewById(R.id.ra_button_yes);
		final Button btnExitNo = (Button) findViewById(R.id.ra_button_no);
		final Button btnRate = (Button) findViewById(R.id.ra_rate_this_app);
		final Button btnBackToApp = (Button) findViewById(R.id.ra_back_to_app);

		if (btnExitYes != null) {
			btnExitYes
			.setOnClickListener( new ExitYesClickListener(this));
		}

		if (btnExitNo != null) {
			btnExitNo.setOnClickListener(new ExitNoClickListener(this));
		}

		// The rate button stays visible only when startCount has reached rateStartLimit - 1 and
		// the rating page was never opened. With the limit at 10, that holds from the ninth
		// counted start.
		if ( RedAlertManager.startCount >= RedAlertManager.rateStartLimit - 1 && RedAlertManager.ratePageShown == 0) {

		} else {
			btnRate.setVisibility(View.GONE);
		}

		if (btnRate != null) {
			btnRate.setOnClickListener( new RateAppClickListener(this));
		}

		if (btnBackToApp != null) {
			btnBackToApp.setOnClickListener( new NoThanksClickListener(this));
		}

		DebugLog.info(LOG, "RADS =========== onCreate()  current_view_state="
				+ viewState);

		// Dispatches on the resolved state. State 11 comes from a direct start; it finishes at
		// once and fires the caller's listener.
		if (viewState == 1) {
			showLoadingScreen();
		} else if (viewState == 2) {
			showRedAlertUpgradeScreen();
		} else if (viewState == 3) {
			showExitScreen();
		} else if (viewState == 11) {
			closeAndGetBackToApp();
		} else {
			DebugLog.info(
					LOG,
					"RADS =========== ???????????? UNKNOWN STATE! current_view_state='"
							+ viewState + "' ");
		}

	}
	
	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		return true;
	}
	
	/**
	 * Both lifecycle hooks only log in RedAlertManager.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		RedAlertManager.onHostPause();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	protected void onResume() {
		super.onResume();
		RedAlertManager.onHostResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		/* Make sure we save state from view_loading, view_upgrade..etc */

		savedInstanceState.putInt("state", viewState);

	}

	@Override
	protected void onStop() {
		super.onStop();
		
		DebugLog.info( LOG, "RADS =========== RAActivity.onStop()" );
	}
}
