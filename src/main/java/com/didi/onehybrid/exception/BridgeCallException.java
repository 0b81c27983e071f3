package com.didi.onehybrid.exception;

/**
 * A bridge method that the page called could not be run (not found, wrong arguments, or it threw).
 */
public class BridgeCallException extends RuntimeException {
    public BridgeCallException(String message, Throwable cause) {
        super(message, cause);
    }
}
