package com.ironsource.mobilcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the MobileCore ad SDK, which no registry serves: it shows no real ads. It keeps the
 * key, sets the activity's content through its slider, makes offers ready on refreshOffers and
 * tells each ready listener once, posted on the main looper; a shown offerwall is reported closed
 * through its callback.
 */
public class MobileCore {

	public enum LOG_TYPE { PRODUCTION }

	public enum AD_UNITS { ALL_UNITS, STICKEEZ, OFFERWALL }

	private static final String TAG = "MobileCore";

	private static String key;
	private static boolean offersReady;
	private static OnReadyListener offerwallReadyListener;

	public static void init(Activity activity, String devHashKey, LOG_TYPE logType, AD_UNITS units) {
		key = devHashKey;
		Log.i(TAG, "init " + units + " for " + activity.getClass().getSimpleName());
	}

	public static Slider getSlider() {
		return new Slider();
	}

	public static final class Slider {
		public void setContentViewWithSlider(Activity activity, int layoutId) {
			activity.setContentView(layoutId);
		}
	}

	public static void refreshOffers() {
		offersReady = true;
		if (offerwallReadyListener != null) {
			tell(offerwallReadyListener, AD_UNITS.OFFERWALL);
			offerwallReadyListener = null;
		}
	}

	public static boolean isOfferwallReady() {
		return offersReady;
	}

	/**
	 * Shows nothing and posts the closed callback at once on the main looper, unlike the real SDK,
	 * where it comes when the user closes the offerwall.
	 */
	public static void showOfferWall(Activity activity, final CallbackResponse callback) {
		offersReady = false;
		Log.i(TAG, "offerwall shown over " + activity.getClass().getSimpleName());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "offerwall closed");
				callback.onConfirmation(CallbackResponse.TYPE.OFFERWALL_CLOSED);
			}
		});
	}

	public static void setOfferwallReadyListener(OnReadyListener listener) {
		offerwallReadyListener = listener;
	}

	public static void setStickeezReadyListener(OnReadyListener listener) {
		if (key != null) {
			tell(listener, AD_UNITS.STICKEEZ);
		}
	}

	/**
	 * Only logs, where the real SDK puts a stickee ad on screen.
	 */
	public static void showStickee(Activity activity) {
		Log.i(TAG, "stickee shown over " + activity.getClass().getSimpleName());
	}

	private static void tell(final OnReadyListener listener, final AD_UNITS unit) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onReady(unit);
			}
		});
	}
}
