/*
 * Marker interface with no methods whose implementations AllServicesDelegateHelper loads.
 */
package com.zenvinia.sdk.app.delegate;

public interface AllServicesFunction {
}
