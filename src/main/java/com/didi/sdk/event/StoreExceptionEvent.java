package com.didi.sdk.event;

public final class StoreExceptionEvent implements Event {

    /**
     * The Throwable that caused the subscriber to fail
     */
    public final Throwable throwable;

    /**
     * The event that caused the subscriber to fail
     */
    public final Event event;

    /**
     * Carried alongside the failed event; this class places no rule on its value.
     */
    public final Object data;

    public StoreExceptionEvent(Throwable throwable, Event event, Object data) {
        this.throwable = throwable;
        this.event = event;
        this.data = data;
    }
}
