/*
 * Immutable bus event carrying an appeal outcome; isOk looks only at resultCode, not at the
 * succeeded flag.
 */
package com.didichuxing.diface.appeal.internal;

public class AppealDoneEvent {

    public final boolean succeeded;
    public final int resultCode;

    public AppealDoneEvent(boolean succeeded, int resultCode) {
        this.succeeded = succeeded;
        this.resultCode = resultCode;
    }

    public final boolean isOk() {
        return resultCode == 1;
    }
}
