package com.belbelix.sdk.ads;

/**
 * Display Ad status
 */
public enum AdStatus {

    /**
     * Ad was loaded and is ready
     */
    READY,

    /**
     * Ad is loading
     */
    LOADING
}
