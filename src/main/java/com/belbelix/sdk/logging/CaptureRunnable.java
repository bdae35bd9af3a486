package com.belbelix.sdk.logging;

/**
 * Runnable class that contains a SentryEvent to be sent and sends it.
 */
final class CaptureRunnable implements Runnable {
    final SentryEvent event;

    CaptureRunnable(SentryEvent event) {
        this.event = event;
    }

    @Override
    public void run() {
        // Runs on the SentryThread looper. send either sends the event or stores it when offline.
        SentryClient.send(event);
    }
}
