package com.belbelix.sdk.logging;

/**
 * Returning null from process drops the event. SentryClient then logs an error and sends nothing.
 */
public abstract class EventProcessor {

    /**
     * Customize or reject events before they are sent to Sentry.
     *
     * @param eventBuilder the event builder
     * @return Processed event builder or null if it should be rejected
     */
    public abstract SentryEventBuilder process(SentryEventBuilder eventBuilder);

}
