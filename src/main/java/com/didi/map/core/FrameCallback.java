package com.didi.map.core;

/**
 * This interface declares no methods, so implementing it requires nothing.
 */
public interface FrameCallback {

}
