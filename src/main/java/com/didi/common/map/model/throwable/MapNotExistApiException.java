package com.didi.common.map.model.throwable;

/** Thrown when the current map engine does not offer the asked-for call. */
public class MapNotExistApiException extends RuntimeException {
    public MapNotExistApiException() {
        super("this map engine does not offer the call");
    }

    public MapNotExistApiException(String message) {
        super(message);
    }
}
