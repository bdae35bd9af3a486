package com.belbelix.sdk.logging;

/**
 * Holder of the shared SentryClient instance.
 */
class SentryClientHolder {
    /**
     * Created on first use of this holder through SentryClient.getInstance. All static
     * SentryClient methods share it.
     */
    static SentryClient client = new SentryClient();
}
