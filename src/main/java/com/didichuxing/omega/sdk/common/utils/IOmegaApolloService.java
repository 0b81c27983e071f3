package com.didichuxing.omega.sdk.common.utils;

/** Toggle answers handed to the analytics SDK. */
public interface IOmegaApolloService {
    Object allow(String toggleName);
}
