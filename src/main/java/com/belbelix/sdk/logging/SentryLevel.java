package com.belbelix.sdk.logging;

/**
 * Sentry event levels, with the value sent in the event
 */
public enum SentryLevel {
    ERROR("error"),
    WARNING("warning"),
    DEBUG("debug");

    final String value;

    SentryLevel(String value) {
        this.value = value;
    }
}
