package com.belbelix.sdk.logging;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

/**
 * The core SentryClient class is reponsible for reporting events to the configured Sentry endpoint.
 */
public class SentryClient {

    /**
     * Application Context
     */
    Context context;

    /**
     * URL where events are sent to
     */
    String serverUrl;

    /**
     * Sentry data source name
     */
    private String dsn;

    private String packageName;

    private EventProcessor eventProcessor;

    /**
     * Package-private. The single instance lives in SentryClientHolder and is reached through
     * getInstance.
     */
    SentryClient() {
    }

    /**
     * Initialisation of a SentryClient instance with the default server URL.
     * @param context Android context
     * @param dsn DSN
     */
    public static void init(Context context, String dsn) {
        // Uses a fixed default server URL; call initWithDsn to supply a different one.
        String defaultSentryServerUrl = "http://sentry.adnetwork.example";
        initWithDsn(context, defaultSentryServerUrl, dsn);
    }

    /**
     * Initialisation of a SentryClient instance by storing the full DSN configuration.
     * @param context Android context
     * @param serverUrl URL where events are sent to
     * @param dsn DSN
     */
    public static void initWithDsn(Context context, String serverUrl, String dsn) {
        // Overwrites the shared instance on every call. The context is stored before
        // getPackageName runs, so a null context is still stored before the call throws.
        getInstance().context = context;
        getInstance().serverUrl = serverUrl;
        getInstance().dsn = dsn;
        getInstance().packageName = context.getPackageName();
    }

    /**
     * This method is responsible for assembling and sending an SentryEvent.
     * @param eventBuilder SentryEventBuilder
     */
    public static void captureEvent(SentryEventBuilder eventBuilder) {
        SentryEvent event;

        // A processor may replace the builder or return null to drop the event.
        if (getInstance().eventProcessor != null) {
            SentryEventBuilder processedBuilder = getInstance().eventProcessor.process(eventBuilder);
            if (processedBuilder != null) {
                event = new SentryEvent(processedBuilder);
            } else {
                Log.e("Sentry", "SentryEventBuilder in captureEvent is null");
                return;
            }
        } else {
            event = new SentryEvent(eventBuilder);
        }

        // On the main thread the event is passed to send directly. Elsewhere it is sent only when
        // init has set a context; otherwise it is dropped.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // If we are in the main thread, send it directly.
            send(event);
        } else if (getInstance().context != null) {
            // Each event captured off the main thread starts its own HandlerThread.
            HandlerThread handlerThread = new SentryThread("SentryThread");
            handlerThread.start();
            Runnable runnable = new CaptureRunnable(event);
            // getLooper waits until the new thread's looper is ready, so the runnable always runs
            // on that thread.
            Handler handler = new Handler(handlerThread.getLooper());
            handler.post(runnable);
        }
    }

    /**
    * Captures a message with the given level and tags.
    *
    * @param message The message to be captured
    * @param sentryLevel The level to be captured
    * @param tags The tags to be captured
    */
    public static void captureMessage(String message, SentryLevel sentryLevel, Map<String, String> tags) {
        SentryEventBuilder eventBuilder = new SentryEventBuilder()
                .withMessage(message)
                .withLevel(sentryLevel)
                .withTags(tags);

        captureEvent(eventBuilder);
    }

    /**
     * Sends an SentryEvent, or hands it to the event sender if the network is not available.
     * @param event SentryEvent
     */
    static void send(SentryEvent event) {

        // When offline the event is handed to EventSender. isNetworkAvailable returns true when
        // the network-state permission is denied, so a send is then attempted anyway.
        if (! isNetworkAvailable()) {
            EventSender.getInstance().storeEvent(event);
        } else {
            new SendEventTask(event).execute();
        }
    }

    /**
     * Hold an instance of SentryClient.
     * @return SentryClient
     */
    static SentryClient getInstance() {
        return SentryClientHolder.client;
    }

    /**
     * Builds an X-Sentry-Auth header for authentication of Sentry requests.
     * @return auth
     */
    static String buildAuthHeader() {
        Uri uri = Uri.parse(getInstance().dsn);

        String authority = uri.getAuthority();
        // Assumes "@host" appears only once, after the user info.
        String auth = authority.replace("@"+uri.getHost(), "");
        String[] keyAndSecret = auth.split(":");
        String sentryKey = keyAndSecret[0];
        String sentrySecret = keyAndSecret[1];

        String header = "";
        header += "Sentry sentry_version=4,";
        header += "sentry_client=sentry-android/0.1.2,";
        // The timestamp is in milliseconds since the epoch.
        header += "sentry_timestamp=" + System.currentTimeMillis() + ",";
        header += "sentry_key=" + sentryKey + ",";
        header += "sentry_secret=" + sentrySecret;

        return header;
    }

    static String getProjectId() {
        Uri uri = Uri.parse(getInstance().dsn);
        String path = uri.getPath();
        // The project id is the last path segment, e.g. path "/a/42" gives "42". A trailing slash
        // yields "".
        return path.substring(path.lastIndexOf("/") + 1);
    }

    private static boolean isNetworkAvailable() {
        // Only an explicitly denied permission skips the check; in that case a connection is
        // assumed.
        if (getInstance().context.getPackageManager().checkPermission(
                Manifest.permission.ACCESS_NETWORK_STATE,
                getInstance().context.getPackageName()) != PackageManager.PERMISSION_DENIED) {
            ConnectivityManager conn =
                    (ConnectivityManager) getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no default network, which counts as
            // offline.
            NetworkInfo networkInfo = conn.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }

    }
}
