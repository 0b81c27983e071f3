/*
 * Empty interface in the delegate package that declares no methods.
 */
package com.zenvinia.sdk.app.delegate;

public interface BusinessVisibilityDelegate {
}
