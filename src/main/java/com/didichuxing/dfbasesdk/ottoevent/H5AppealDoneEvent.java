package com.didichuxing.dfbasesdk.ottoevent;

/**
 * Posted on the SDK bus when the H5 appeal page reports its result. status 1 means the appeal
 * succeeded, 2 that it is in progress; any other value that it failed.
 */
public class H5AppealDoneEvent {

    private final int status;

    public H5AppealDoneEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
