/*
 * Enum with a single constant, HTTP, and no fields or methods.
 */
package com.zenvinia.sdk.sidebar.sdk.api.model;

public enum HttpProtocol {
    HTTP
}
