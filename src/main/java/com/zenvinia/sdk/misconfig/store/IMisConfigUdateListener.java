/*
 * Empty interface with no methods, so implementing it requires no code.
 */
package com.zenvinia.sdk.misconfig.store;

public interface IMisConfigUdateListener {
}
