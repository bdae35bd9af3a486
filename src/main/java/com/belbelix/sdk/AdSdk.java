package com.belbelix.sdk;

import android.content.Context;
import android.os.Build;

import com.belbelix.sdk.ads.AdEvent;
import com.ads.sdk.util.AdConstants;
import com.ads.sdk.util.DeviceInfo;
import com.belbelix.sdk.logging.LogLevel;
import com.belbelix.sdk.logging.Logger;

/**
 * Primary SDK class.
 * The SDK has to be initialized by calling AdSdk#initialize before ads are requested.
 */
public class AdSdk {

    /**
     * Unique API Key of the app
     */
    private static String apiKey;

    /**
     * SDK instance
     */
    private static AdSdk instance = new AdSdk();

    /**
     * Android SDK version
     */
    private static final int sdkVersion = Build.VERSION.SDK_INT;

    /**
     * Device information
     */
    private static DeviceInfo deviceInfo;

    /**
     * Application context
     */
    private static Context appContext;

    /**
     * Is the SDK initialized?
     */
    private static boolean initialized = false;

    /**
     * Is it in sandbox mode?
     */
    private static boolean sandbox = false;

    /**
     * Returns the API Key
     *
     * @return API Key
     */
    public static String getApiKey() {
        // Null until initialize has run.
        return AdSdk.apiKey;
    }

    /**
     * Initializes the SDK
     *
     * @param context application context
     * @param key unique apiKey
     */
    public static void initialize(Context context, String key) {

        // save api-key
        apiKey = key;

        // set as initialized
        initialized = true;

        // Calling initialize again overwrites the key, context and device info; nothing guards
        // against a second call.
        appContext = context;

        // DeviceInfo is built from the application context rather than the context passed in.
        deviceInfo = new DeviceInfo(context.getApplicationContext());
    }

    /**
     * Checks whether the SDK can request an advertisement
     *
     * @param listener event listener
     * @return true if an ad can be requested
     */
    public static boolean canRequestAd(AdListener listener) {
        // A null listener can receive no event, so the problem is only logged and false is
        // returned.
        if (listener == null) {
            Logger.log(LogLevel.ERROR, null, "Could not link Ad Unit to AdNetwork SDK", null);
        } else {
            if (initialized) {
                // Requests are allowed only when the device API level is at least the limit from
                // AdConstants.
                if (sdkVersion >= AdConstants.getRequestLimit()) {
                    return true;
                } else {
                    // Every refusal other than a null listener is reported to the listener as
                    // adDidFailToLoad before false is returned.
                    listener.propagateEvent(AdEvent.adDidFailToLoad, null, new Exception("Android SDK version not supported"), null);
                    Logger.log(LogLevel.ERROR, null, "Android SDK version not supported", null);
                }
            } else {
                // Initialization is checked before the version, so an uninitialized SDK reports
                // this error even on an unsupported device.
                listener.propagateEvent(AdEvent.adDidFailToLoad, null, new Exception("Please Initialize the SDK before making a request."), null);
                Logger.log(LogLevel.ERROR, null, "Please Initialize the SDK before making a request", null);
            }
        }

        return false;
    }

    /**
     * Return device information data
     *
     * @return DeviceInfo
     */
    public static DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Returns the SDK version
     *
     * @return SDK version
     */
    public static String getSdkVersion() {
        return "3.1.1";
    }

    /**
     * Application Context
     *
     * @return Application context
     */
    public static Context getContext() {
        // Null before initialize; Logger reads this when it sets up Sentry.
        return appContext;
    }

    /**
     * Is sandbox active?
     *
     * @return True if sandbox is active
     */
    public static boolean isSandbox() {
        // Nothing in this class assigns sandbox, so it stays false.
        return sandbox;
    }
}
