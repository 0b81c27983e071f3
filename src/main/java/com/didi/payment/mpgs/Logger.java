/*
 * Callbacks for logging a connection's request and response content, then flushing.
 */
package com.didi.payment.mpgs;

import java.net.HttpURLConnection;

interface Logger {

    void logRequest(HttpURLConnection connection, String content);

    void logResponse(HttpURLConnection connection, String content);

    void flush();
}
