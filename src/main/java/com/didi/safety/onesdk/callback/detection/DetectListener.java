package com.didi.safety.onesdk.callback.detection;

/**
 * Empty interface. It declares nothing, so implementers owe no methods at all.
 */
public interface DetectListener {
}
