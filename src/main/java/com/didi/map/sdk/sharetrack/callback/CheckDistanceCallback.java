/*
 * Empty interface that declares no methods at all.
 */
package com.didi.map.sdk.sharetrack.callback;

public interface CheckDistanceCallback {
}
