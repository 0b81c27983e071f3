/*
 * Empty interface with no methods, so implementing it adds only the type.
 */
package com.zenvinia.sdk.sidebar.sdk.api.model;

public interface HttpMethod {
}
