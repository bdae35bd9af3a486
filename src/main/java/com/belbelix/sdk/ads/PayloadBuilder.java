/*
 * Supplies the "app", "device" and "user" JSON sections of an ad request payload by overriding the
 * build hooks of its base request class. Device and user fields come from the DeviceInfo that
 * AdSdk holds, and app fields from AdSdk's version and sandbox flag. buildGeo is shared by the
 * user and device sections, so both carry the same location.
 */
package com.belbelix.sdk.ads;

import android.location.Location;

import com.belbelix.sdk.AdSdk;
import com.ads.sdk.util.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payload Builder (app, device, user objects)
 */
class PayloadBuilder extends BaseRequest {

    /**
     * Device information used in the request payload
     */
    private DeviceInfo deviceInfo;

    /**
     * AdSdk.initialize must have run first; otherwise deviceInfo is null and each build method
     * throws NullPointerException on its first deviceInfo call.
     */
    public PayloadBuilder(String placementId, boolean sandbox, int adFormat) {
        super(placementId, sandbox, adFormat);
        this.deviceInfo = AdSdk.getDeviceInfo();
    }

    /**
     * Populate the "user" object
     */
    @Override
    protected JSONObject buildUser() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("uuid", deviceInfo.getAndroidId());

        JSONObject geoObj = new JSONObject();
        geoObj.put("lng", null);
        geoObj.put("lat", null);

        // buildGeo returns null when no location is known, and org.json's put with a null value
        // removes the key, so "geo" is left out rather than written as null.
        obj.put("geo", this.buildGeo());
        obj.put("gender", null);

        return obj;
    }

    /**
     * Populate the "device" object
     */
    @Override
    protected JSONObject buildDevice() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("dnt", deviceInfo.isAdTrackingLimited());
        obj.put("ua", deviceInfo.getUserAgent());
        obj.put("geo", this.buildGeo());
        obj.put("carrier", deviceInfo.getCarrierName());
        obj.put("language", deviceInfo.getLanguage());
        obj.put("didsha1", deviceInfo.getHashedAndroidId());
        obj.put("dpidsha1", null);
        // "make" joins manufacturer and model with one space, while "model" and "os" are both the
        // fixed string "Android".
        obj.put("make", deviceInfo.getManufacturer() + " " + deviceInfo.getModel());
        obj.put("model", "Android");
        obj.put("os", "Android");
        obj.put("osv", deviceInfo.getOsVersion());
        // The value is 2 when Wi-Fi is connected and 3 in every other case.
        obj.put("connectiontype", deviceInfo.isWifiConnected() ? 2 : 3);
        obj.put("devicetype", 1);

        return obj;
    }

    /**
     * Populate the "app" object
     */
    @Override
    protected JSONObject buildApp() throws JSONException {
        JSONObject obj = new JSONObject();

        obj.put("sdkVersion", AdSdk.getSdkVersion());
        obj.put("sandbox", AdSdk.isSandbox());

        return obj;
    }

    /**
     * Populate the "geo" object
     */
    protected JSONObject buildGeo() throws JSONException {
        JSONObject obj = new JSONObject();
        Location location = deviceInfo.getLastLocation();

        // Returning null rather than an empty object makes the caller's put drop the "geo" key.
        if (location == null) {
            obj = null;
        } else {
            obj.put("lng", location.getLongitude());
            obj.put("lat", location.getLatitude());
        }

        return obj;
    }
}
