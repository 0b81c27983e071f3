/*
 * Immutable event object that carries a single integer touch action code.
 */
package com.didi.sdk.keyreport.eventbus;

public class TouchImageEvent {
    public final int action;

    public TouchImageEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
