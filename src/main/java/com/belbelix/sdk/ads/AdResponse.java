package com.belbelix.sdk.ads;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parse the ad response from the ad server
 */
public class AdResponse {

    /**
     * Request ID
     */
    private String requestId;

    /**
     * Status code from the response body
     */
    private int code;

    /**
     * Short message
     */
    private String message;

    /**
     * True if the HTTP status code is 200
     */
    private boolean success = false;

    /**
     * Has the SDK got a filled Ad response?
     */
    private boolean filled = false;

    /**
     * The array of the fetched ads
     */
    private JSONArray ads;

    /**
     * The ad html
     */
    private String html;

    /**
     * The placement object json
     */
    private JSONObject placement;

    /**
     * Kept only so parse can read the body and status line.
     */
    private HttpResponse response;

    /**
     * Ad Response factory
     *
     * @param httpResponse The response
     */
    private AdResponse(HttpResponse httpResponse) {
        response = httpResponse;
    }

    /**
     * Ad response factory
     *
     * @param httpResponse The response
     * @return AdResponse
     */
    public static AdResponse fromResponse(HttpResponse httpResponse) {
        return new AdResponse(httpResponse);
    }

    /**
     * Parse response
     */
    public void parse() {
        final String data;

        try {
            // EntityUtils.toString consumes the entity stream, so parse must be called only once
            // per response.
            data = EntityUtils.toString(response.getEntity(), "UTF-8");

            // An empty body is reported with the HTTP status line as the message.
            if (data.isEmpty())
                throw new UnsupportedOperationException(response.getStatusLine().toString());

            JSONObject json = new JSONObject(data);

            // set success based on the status line result
            success = response.getStatusLine().getStatusCode() == 200;
            // message and code are required even on non-200 responses; a missing key throws
            // JSONException.
            message = json.getString("message");
            code = json.getInt("code");

            // isFilled and requestId are read only on HTTP 200; otherwise requestId stays null.
            if (this.success) {
                filled = json.getBoolean("isFilled");
                requestId = json.getString("requestId");

                if (filled) {
                    placement = json.getJSONObject("placement");

                    ads = json.getJSONArray("ads");
                    // Only the first ad's html is kept. An empty ads array throws.
                    html = ads.getJSONObject(0).getString("html");
                }
            }
        } catch (Throwable e) {
            // Rethrows the original throwable unchanged, checked ones included, without wrapping
            // it.
            throw sneakyThrow(e);
        }
    }

    /**
     * The unchecked cast lets a checked Throwable leave a method that declares none. The
     * RuntimeException return type is never produced; it only allows "throw" at the call site.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        throw (T) e;
    }

    /**
     * Is the request successful?
     *
     * @return success
     */
    public boolean isSuccess() {
        return this.success;
    }

    /**
     * Is the ad response filled?
     *
     * @return true if the ad response is filled
     */
    public boolean isFilled() {
        return filled;
    }

    /**
     * Retrieve ad response html
     *
     * @return Ad's response html
     */
    public String getHtml() {
        return this.html;
    }

    /**
     * Returns the request ID
     *
     * @return Request ID
     */
    public String getRequestId() {
        return this.requestId;
    }

    /**
     * Server status message
     *
     * @return status message
     */
    public String getMessage() {
        return message;
    }
}
