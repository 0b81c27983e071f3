/*
 * Adds no methods, so implementers supply only the inherited onCityChanged callback.
 */
package com.zenvinia.sdk.misconfig.store;

public interface ICityChangeTagListener extends ICityChangeListener{
}
