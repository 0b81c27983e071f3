/*
 * Lets the host send a request by URL and parameters and report the audio-call reply.
 */
package com.garvidor.didi.ipcall.listener;

import com.garvidor.didi.ipcall.nmodel.NAudioCallResponse;

import java.util.Map;

public interface NetworkRequestCallback {
    void request(String url, Map<String, Object> params, ResponseListener<NAudioCallResponse> listener);
}
