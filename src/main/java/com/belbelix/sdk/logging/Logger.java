/*
 * Writes SDK messages to logcat and forwards warnings and errors to Sentry with tags describing
 * the app and device. The static instance is created during class initialization, which runs the
 * instance initializer once and sets up SentryClient on first use of Logger. log runs two
 * independent try blocks, so a failure in logcat output does not stop the Sentry report, and
 * neither failure reaches the caller.
 */
package com.belbelix.sdk.logging;

import android.os.Build;
import android.util.Log;

import com.belbelix.sdk.AdSdk;
import com.ads.sdk.util.AdConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Request Logging: Server errors, SDK errors,
 */
public class Logger {

    /**
     * Logger level
     */
    private static LogLevel level = LogLevel.ALL;

    /**
     * Logger's instance
     */
    private static Logger instance = new Logger();

    /**
     * Is debug logging enabled?
     */
    private static boolean debugEnabled = false;

    /**
     * Sets up the Sentry client
     */
    {
        // AdSdk.getContext is null until AdSdk.initialize runs, and SentryClient.initWithDsn then
        // throws when it calls getPackageName; that exception is caught here and only a debug line
        // is logged.
        try {
            SentryClient.init(AdSdk.getContext(), AdConstants.getSentryDsn());
        } catch (Exception e) {
            Log.d("AdNetwork", "Could not setup configuration for Sentry");
        }
    }

    /**
     * Write a message to Logger
     *
     * @param level     specific level option
     * @param requestId optional request ID
     * @param message   message to log
     * @param opt       Additional options such as Exception class
     */
    public static void log(LogLevel level, String requestId, String message, String opt) {

        // write message to logcat
        try {

            // With debugEnabled false, only a null message is skipped; Logger.level is ALL, so the
            // level check passes for every level.
            if (debugEnabled || message != null) {
                if (Logger.level == LogLevel.ALL || level == Logger.level) {
                    String lvl;

                    // Each label is padded to eight characters so messages line up, e.g. ERROR
                    // with "x" prints "- [ERROR]: x" and WARN prints "-  [WARN]: x".
                    switch (level) {
                        case WARN:
                            lvl = " [WARN]:";
                            break;
                        case INFO:
                            lvl = " [INFO]:";
                            break;
                        case ERROR:
                            lvl = "[ERROR]:";
                            break;
                        default:
                            lvl = "  [ALL]:";
                            break;
                    }

                    Log.d("AdNetwork", "- " + lvl + " " + message);
                }
            }

        } catch (Exception e) {
            Log.e("AdNetwork", "Could not send event to AdNetwork Logger: " + e.toString());
        }

        // send message's track back to Sentry
        try {

            // INFO and ALL messages stop at logcat; only WARN and ERROR reach Sentry.
            if (level == LogLevel.WARN || level == LogLevel.ERROR) {

                // convert levels
                SentryLevel sentryLevel;

                switch (level) {
                    case ERROR:
                        sentryLevel = SentryLevel.ERROR;
                        break;
                    case WARN:
                        sentryLevel = SentryLevel.WARNING;
                        break;
                    default:
                        sentryLevel = SentryLevel.DEBUG;
                        break;
                }

                // The option is appended after a space, e.g. message "a" with opt "b" is sent as
                // "a b".
                if (opt != null) {
                    message = message + " " + opt;
                }

                // get name of the method
                String methodName = Thread.currentThread().getStackTrace()[3].getMethodName();

                Map<String, String> tags = new HashMap<String, String>();
                // If AdSdk was never initialized, getDeviceInfo returns null and the App Name tag
                // throws; the catch below logs that and no Sentry event is sent.
                tags.put("API Key", AdSdk.getApiKey());
                tags.put("App Name", AdSdk.getDeviceInfo().getAppName());
                tags.put("Build version", Build.DISPLAY);
                tags.put("SDK Version", AdSdk.getSdkVersion());
                tags.put("Device model", AdSdk.getDeviceInfo().getModel());
                tags.put("OS version", AdSdk.getDeviceInfo().getOsVersion());
                tags.put("Request ID", requestId);
                tags.put("Function Name", methodName);

                SentryClient.captureMessage(message, sentryLevel, tags);
            }
        } catch (Exception e) {
            Log.e("AdNetwork", "Could not propagate event to remote Sentry endpoint: " + e.toString());
        }
    }
}
