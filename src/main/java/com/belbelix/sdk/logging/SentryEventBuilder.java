/*
 * Collects the fields of a Sentry event in a map through chained calls, starting each event with
 * an id and the current time. SentryEvent later turns the map into its JSON.
 */
package com.belbelix.sdk.logging;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Utility to build SentryEvent
 *
 */
public class SentryEventBuilder implements Serializable {
    /**
     * Keys written here include "event_id", "timestamp", "level", "message" and "tags"; calling a
     * setter twice overwrites the earlier value.
     */
    Map<String, Object> data = new HashMap<String, Object>();
    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss");

    static {
        // Timestamps are formatted in GMT, so the string does not depend on the device's time
        // zone.
        timestampFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public SentryEventBuilder() {
        // Removing the hyphens leaves a UUID as 32 hex characters instead of 36.
        String eventId = UUID.randomUUID().toString().replace("-", "");
        data.put("event_id", eventId);

        long timestamp = System.currentTimeMillis();
        withTimestamp(timestamp);
    }

    /**
     * @param timestamp will be formatted as required by Sentry (yyyy-MM-dd'T'HH:mm:ss)
     */
    public SentryEventBuilder withTimestamp(long timestamp) {
        // The formatter is one static instance shared by all builders, and SimpleDateFormat keeps
        // internal state, so calls are serialized on it.
        synchronized (timestampFormat) {
            data.put("timestamp", timestampFormat.format(new Date(timestamp)));
        }
        return this;
    }

    public SentryEventBuilder withLevel(SentryLevel level) {
        data.put("level", level.value);
        return this;
    }

    public SentryEventBuilder withMessage(String message) {
        data.put("message", message);
        return this;
    }

    public SentryEventBuilder withTags(Map<String, String> tags) {
        // The tag map is wrapped in a JSONObject and stored under "tags".
        withTagsJson(new JSONObject(tags));
        return this;
    }

    public SentryEventBuilder withTagsJson(JSONObject jsonTags) {
        data.put("tags", jsonTags);
        return this;
    }
}
