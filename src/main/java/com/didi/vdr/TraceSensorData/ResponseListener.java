/*
 * Two callbacks: a response body string, or an integer error code.
 */
package com.didi.vdr.TraceSensorData;

interface ResponseListener {
    void onResponse(String responseBody);

    void onErrorCode(int code);
}
