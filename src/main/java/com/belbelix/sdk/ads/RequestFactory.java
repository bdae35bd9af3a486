package com.belbelix.sdk.ads;

/**
 * Builds the ad request
 */
public class RequestFactory {

    static PayloadBuilder create(String placementId, boolean sandbox, int adFormat) {
        return new PayloadBuilder(placementId, sandbox, adFormat);
    }
}
