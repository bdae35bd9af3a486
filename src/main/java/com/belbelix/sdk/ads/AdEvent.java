package com.belbelix.sdk.ads;

/**
 * Ad Response Events
 */
public enum AdEvent {
    /**
     * An Ad response is fetched and parsed
     */
    adDidLoad,
    /**
     * No Ad Response came back
     */
    adDidNotLoad,
    /**
     * A Bad response came back or the request failed
     */
    adDidFailToLoad,
    /**
     * An ad is about to appear
     */
    adWillAppear,
    /**
     * An Ad appeared
     */
    adDidAppear,
    /**
     * An Ad is about to disappear
     */
    adWillDisappear,
    /**
     * An Ad has been disappeared
     */
    adDidDisappear,
    /**
     * The user leaves the app due to the click of the ad
     */
    userWillLeaveApp,

    /**
     * Impression and click events. Adding new constants after these keeps the existing ordinals
     * unchanged.
     */
    onAdImpression,
    onAdClick
}
