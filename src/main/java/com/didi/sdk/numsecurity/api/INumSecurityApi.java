/*
 * Empty interface: implementing it adds no methods or obligations.
 */
package com.didi.sdk.numsecurity.api;

public interface INumSecurityApi {
}
