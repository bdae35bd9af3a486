package com.belbelix.sdk.ads;

/**
 * Callback interface for the ad status
 */
public interface AdStatusListener {

    /**
     * Called when the ad is ready
     */
    void onReady();

    /**
     * Called when there is a problem with the ad
     */
    void onError();
}
