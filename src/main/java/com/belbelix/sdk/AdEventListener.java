package com.belbelix.sdk;

/**
 * Adds display and interaction callbacks to the load callbacks of AdLoadListener.
 */
public interface AdEventListener extends AdLoadListener {

    /**
     * Called when the ad is being displayed on the screen
     */
    void onAdDisplayed();

    /**
     * Called when the ad is being closed and removed from the screen
     */
    void onAdClosed();

    /**
     * Called when the ad is being clicked
     */
    void onAdClicked();

    /**
     * Called when the ad is expanded
     */
    void onAdExpanded();

    /**
     * Called when the ad is collapsed
     */
    void onAdCollapsed();
}
