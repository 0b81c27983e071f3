package com.sdk.poibase;

import java.io.IOException;

/**
 * Stands in for the missing result callback of the address data layer: the model calls
 * onSuccess/onFailure, the page implements success/failure.
 */
public interface ResultCallback<T> {
    void success(T data);

    void failure(IOException e);

    default void onSuccess(T data) {
        success(data);
    }

    default void onFailure(IOException e) {
        failure(e);
    }
}
