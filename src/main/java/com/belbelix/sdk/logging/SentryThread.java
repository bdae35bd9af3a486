package com.belbelix.sdk.logging;

import android.os.HandlerThread;

/**
 * Thread used by SentryClient to send events off the calling thread.
 */
final class SentryThread extends HandlerThread {
    /**
     * Started once per event by SentryClient.captureEvent when capturing off the main thread.
     */
    SentryThread(String name) {
        super(name);
    }
}
