/*
 * Declares an interface with no methods for implementers to provide.
 */
package com.didi.common.navigation.callback.navi;

public interface ICalculateDeltaZoomLevelCallback {
}
