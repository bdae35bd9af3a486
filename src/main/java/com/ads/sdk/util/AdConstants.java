package com.ads.sdk.util;

import android.os.Build;

/**
 * SDK constants
 */
public class AdConstants {

    /**
     * Lowest Android API level that may request ads (WebSettings.getDefaultUserAgent needs it)
     *
     * @return API level
     */
    public static int getRequestLimit() {
        return Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /**
     * The ad server, from the "adsdk.request.url" system property; by default a server on this
     * machine
     *
     * @return request URL
     */
    public static String getRequestUrl() {
        return System.getProperty("adsdk.request.url", "http://localhost:8090/ad");
    }

    /**
     * Sentry data source name: scheme://key:secret@host/projectId
     *
     * @return DSN
     */
    public static String getSentryDsn() {
        return "http://adsdk:adsdksecret@sentry.adnetwork.example/1";
    }
}
