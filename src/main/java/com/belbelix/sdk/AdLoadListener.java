package com.belbelix.sdk;

/**
 * General callback interface for an asynchronous ad response
 */
public interface AdLoadListener {

    /**
     * Called once the ad has finished loading.
     */
    void onLoaded();

    /**
     * Called with error if there was some problem with handling network request
     *
     * @param error optional error
     */
    void onLoadFailed(Exception error);

    /**
     * Called with a message
     *
     * @param message optional message
     */
    void onLoadMessage(String message);
}
