package com.belbelix.sdk.ads;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad request: placement, ad format and the app, device and user objects
 */
public abstract class BaseRequest {

    protected final String placementId;
    protected final boolean sandbox;
    protected final int adFormat;

    public BaseRequest(String placementId, boolean sandbox, int adFormat) {
        this.placementId = placementId;
        this.sandbox = sandbox;
        this.adFormat = adFormat;
    }

    protected abstract JSONObject buildUser() throws JSONException;

    protected abstract JSONObject buildDevice() throws JSONException;

    protected abstract JSONObject buildApp() throws JSONException;

    /**
     * The request JSON as a UTF-8 entity
     *
     * @return HttpEntity
     */
    public HttpEntity buildEntity() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("placementId", placementId);
        obj.put("adFormat", adFormat);
        obj.put("app", buildApp());
        obj.put("device", buildDevice());
        obj.put("user", buildUser());

        return new StringEntity(obj.toString(), ContentType.APPLICATION_JSON);
    }
}
