package com.belbelix.sdk.logging;

import android.os.AsyncTask;
import android.util.Log;

import com.belbelix.sdk.ads.HttpClientFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

import java.util.List;

/**
 * Posts an event, and the events kept from earlier failures, to the Sentry store endpoint. Each
 * one that fails is handed back to the EventSender.
 */
class SendEventTask extends AsyncTask<Void, Void, Void> {

    private final SentryEvent event;

    SendEventTask(SentryEvent event) {
        this.event = event;
    }

    @Override
    protected Void doInBackground(Void... params) {
        List<SentryEvent> events = EventSender.getInstance().takeEvents();
        events.add(event);

        for (SentryEvent each : events) {
            if (!post(each)) {
                EventSender.getInstance().storeEvent(each);
            }
        }
        return null;
    }

    private static boolean post(SentryEvent event) {
        HttpClient httpClient = HttpClientFactory.create();
        try {
            HttpPost httpPost = new HttpPost(SentryClient.getInstance().serverUrl + "/api/" + SentryClient.getProjectId() + "/store/");
            httpPost.addHeader("X-Sentry-Auth", SentryClient.buildAuthHeader());
            httpPost.setEntity(new StringEntity(event.getJson(), ContentType.APPLICATION_JSON));

            HttpResponse response = httpClient.execute(httpPost);
            EntityUtils.consume(response.getEntity());
            return response.getStatusLine().getStatusCode() == 200;
        } catch (Exception e) {
            Log.e("Sentry", "Could not send event: " + e.toString());
            return false;
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }
}
