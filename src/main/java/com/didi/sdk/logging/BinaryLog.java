/*
 * Log record that carries only raw bytes; its text accessors throw UnsupportedOperationException,
 * so it suits only a writer that calls getBytes, such as BinaryExecutor.
 */
package com.didi.sdk.logging;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
class BinaryLog extends AbstractLog {

    private byte bytes[];

    @Override
    public final String toLogString() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String getMessage() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String getLogString() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final byte[] getBytes() {
        return bytes;
    }
}
