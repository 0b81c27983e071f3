/*
 * Public interface that declares no methods.
 */
package com.zenvinia.sdk.fusionbridge;

public interface ContactCallback {
}
