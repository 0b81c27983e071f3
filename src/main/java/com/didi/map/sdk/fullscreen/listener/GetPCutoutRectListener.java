package com.didi.map.sdk.fullscreen.listener;

/**
 * Declares no methods, so implementing it requires nothing.
 */
public interface GetPCutoutRectListener {

}
