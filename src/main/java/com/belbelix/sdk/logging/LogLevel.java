/*
 * Severity levels for Logger, each holding its own name as a label.
 */
package com.belbelix.sdk.logging;

/**
 * Log message levels
 */
public enum LogLevel {
    ALL("ALL"),
    INFO("INFO"),
    ERROR("ERROR"),
    WARN("WARN");

    private String label;
    LogLevel(String label) {
        this.label = label;
    }
}
