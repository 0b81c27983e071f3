package com.didichuxing.omega.sdk.common.transport;

import java.io.IOException;

/** A batch too big to upload; it is dropped. */
public class FileTooLargeException extends IOException {
    public FileTooLargeException(String message) {
        super(message);
    }
}
