package com.sdk.poibase.model;

/** An error of a POI request as it is reported to tracking: a code and a message. */
public interface IOmegaErrorBean {
    int getErrorCode();

    String getErrorMessage();
}
