package com.belbelix.sdk.ads;

import android.os.AsyncTask;

import com.belbelix.sdk.AdSdk;
import com.belbelix.sdk.AdListener;
import com.ads.sdk.util.AdConstants;
import com.belbelix.sdk.logging.LogLevel;
import com.belbelix.sdk.logging.Logger;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;

/**
 * The Fetch Ad Task
 */
public class FetchAdTask extends AsyncTask<String, Void, AdResponse> {

    protected AdListener listener;
    protected HttpClient httpClient;
    protected boolean sandbox;
    protected int adFormat;

    /**
     * The Fetch Ad Task
     *
     * @param sandbox sandbox switch
     * @param adFormat ad format
     */
    public FetchAdTask(boolean sandbox, int adFormat, AdListener listener) {

        // Each task gets its own client. doInBackground shuts it down and nulls the field, so a
        // task instance serves one request.
        httpClient = HttpClientFactory.create();
        this.sandbox = sandbox;
        this.adFormat = adFormat;
        this.listener = listener;
    }

    /**
     * Fetch ad from the ad server and prepare a valid response
     *
     * @param placementId placement Uid
     * @return Valid AdResponse - null otherwise
     */
    @Override
    protected AdResponse doInBackground(String... placementId) {
        AdResponse response = null;

        try {
            // Only the first placement id is used. Calling execute with no argument throws here,
            // and the catch turns that into a failure event.
            final PayloadBuilder payloadBuilder = RequestFactory.create(placementId[0], sandbox, adFormat);
            HttpPost httpPost = new HttpPost(AdConstants.getRequestUrl());

            // set headers and params
            httpPost.addHeader("Content-Type", "application/json");
            // The API key is null if AdSdk.initialize has not run.
            httpPost.addHeader("Authorization", AdSdk.getApiKey());
            httpPost.setEntity(payloadBuilder.buildEntity());

            // make request
            response = AdResponse.fromResponse(httpClient.execute(httpPost));
            // parse throws on an empty body or missing JSON keys, so those responses end in the
            // catch below and are reported as failures.
            response.parse();

        } catch (Exception e) {
            Logger.log(LogLevel.ERROR, null, "Could not fetch Ad: " + e.toString(), null);

            // A response whose parse failed is not delivered.
            response = null;

            // notify the listener of the failure
            listener.propagateEvent(AdEvent.adDidFailToLoad, null, e, null);
            // On failure the listener gets both the failure event and onLoaded, and null is
            // returned to onPostExecute.
            listener.onLoaded();

        } finally {
            // Runs after both success and failure, so the connection manager is shut down once per
            // task.
            if (httpClient != null) {
                final ClientConnectionManager connectionManager = httpClient.getConnectionManager();

                if (connectionManager != null)
                    connectionManager.shutdown();

                httpClient = null;
            }
        }

        return response;
    }

    /**
     * Deliver the ad response to the listener
     *
     * @param response AdResponse object
     */
    protected void deliverResponse(AdResponse response) {
        super.onPostExecute(response);

        // A null response was already reported to the listener in doInBackground, so here it is
        // only logged.
        if (response == null) {
            Logger.log(LogLevel.ERROR, null, "Ad response was empty", null);
        } else {
            try {
                // Deliver the response
                listener.onAdResponse(response);
            } catch (Exception e) {
                // A listener exception is caught and logged so it does not escape onPostExecute.
                Logger.log(LogLevel.WARN, response.getRequestId(), "Response was fetched but couldn't notify controller: " + e.toString(), null);
            }
        }
    }

    /**
     * AsyncTask calls this on the main thread with the value that doInBackground returned.
     */
    @Override
    protected void onPostExecute(AdResponse response) {
        this.deliverResponse(response);
    }
}
