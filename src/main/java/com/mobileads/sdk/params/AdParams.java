package com.mobileads.sdk.params;

/**
 * Optional ad params that travel with an ad event
 */
public class AdParams {
}
