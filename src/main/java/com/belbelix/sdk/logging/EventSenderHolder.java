package com.belbelix.sdk.logging;

/**
 * Holder of the shared EventSender instance.
 */
class EventSenderHolder {
    /**
     * Created when this holder class is first loaded, and then shared.
     */
    static EventSender sender = new EventSender();
}
