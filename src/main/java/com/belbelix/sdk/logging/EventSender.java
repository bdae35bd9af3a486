package com.belbelix.sdk.logging;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the events that could not be sent, until an event next goes out.
 */
class EventSender {

    private final List<SentryEvent> events = new ArrayList<SentryEvent>();

    static EventSender getInstance() {
        return EventSenderHolder.sender;
    }

    synchronized void storeEvent(SentryEvent event) {
        events.add(event);
    }

    /**
     * Hands over the kept events and forgets them.
     */
    synchronized List<SentryEvent> takeEvents() {
        List<SentryEvent> taken = new ArrayList<SentryEvent>(events);
        events.clear();
        return taken;
    }
}
