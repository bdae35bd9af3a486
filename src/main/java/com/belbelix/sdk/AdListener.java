package com.belbelix.sdk;

import com.belbelix.sdk.ads.AdEvent;
import com.belbelix.sdk.ads.AdResponse;
import com.mobileads.sdk.params.AdParams;
import com.belbelix.sdk.logging.LogLevel;
import com.belbelix.sdk.logging.Logger;

/**
 * General callback for an asynchronous ad response
 */
public class AdListener {

    /**
     * Propagate events to given delegate
     *
     * @param type type of event
     * @param message optional message
     * @param error optional error
     * @param options optional ad params
     */
    public void propagateEvent(AdEvent type, String message, Exception error, AdParams options) {

        // The base class only logs, and only when both type and error are null; subclasses
        // override this to act on events.
        if (type == null && message.isEmpty() && error == null) {
            Logger.log(LogLevel.WARN, null, "Failed to propagate event to AdNetwork Listener", null);
        }
    }

    /**
     * Callback when the Ad response has been fetched
     *
     * @param response AdResponse object
     */
    public void onAdResponse(AdResponse response) {
    }

    /**
     * Called when an ad request is done
     */
    public void onLoaded() {
    }
}
