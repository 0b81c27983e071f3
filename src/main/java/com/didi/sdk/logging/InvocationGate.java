package com.didi.sdk.logging;

/**
 * true means the call may be skipped, and false means it should go ahead.
 */
public interface InvocationGate {
    /**
     *
     * @param timeInMillis in milliseconds
     * @return true if it's not necessary to invoke i.e when logging can skip this call
     */
    boolean allow(long timeInMillis);
}
