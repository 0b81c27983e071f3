package com.didi.sdk.event;

/** Stands in for the store bus's failure: a receiver could not be found or invoked. */
public class StoreException extends RuntimeException {
    public StoreException(String message) {
        super(message);
    }

    public StoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
