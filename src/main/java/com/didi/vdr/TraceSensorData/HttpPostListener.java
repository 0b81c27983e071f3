package com.didi.vdr.TraceSensorData;

/**
 * Listener for trace uploads whose answer needs no handling: both the response body and an error
 * code are ignored.
 */
class HttpPostListener implements ResponseListener {
    @Override
    public void onResponse(String responseBody) {
    }

    @Override
    public void onErrorCode(int code) {
    }
}
