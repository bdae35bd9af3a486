/*
 * Turns a builder's data map into a fixed JSON string at construction time and gives each event
 * its own random id.
 */
package com.belbelix.sdk.logging;

import java.io.Serializable;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Create the JSON String to be sent to Sentry API
 *
 */
public class SentryEvent implements Serializable {
    private String json;
    private UUID id;
    public SentryEvent(SentryEventBuilder eventBuilder){
        JSONObject obj = new JSONObject(eventBuilder.data);
        json = obj.toString();

        // The id is drawn fresh for each instance, so two events built from the same builder are
        // still unequal under equals.
        id = UUID.randomUUID();
    }

    public String getJson() {
        return json;
    }

    @Override
    public boolean equals(Object o) {
        SentryEvent that = (SentryEvent) o;
        return (id == null || that.id == null) ? false : id.equals(that.id);
    }
}
