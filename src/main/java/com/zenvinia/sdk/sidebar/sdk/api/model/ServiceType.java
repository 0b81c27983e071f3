/*
 * Enum of three service kinds, COMMON_API, DDriver and COMMON_FILE_UPLOAD, with no fields.
 */
package com.zenvinia.sdk.sidebar.sdk.api.model;

public enum ServiceType {

    COMMON_API,
    DDriver,
    COMMON_FILE_UPLOAD
}
