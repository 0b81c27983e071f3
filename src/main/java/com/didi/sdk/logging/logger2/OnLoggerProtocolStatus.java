package com.didi.sdk.logging.logger2;

/**
 * Told the status code of each protocol command (init, open, write, flush).
 */
public interface OnLoggerProtocolStatus {

    void protocolStatus(String key, int statusCode);
}
