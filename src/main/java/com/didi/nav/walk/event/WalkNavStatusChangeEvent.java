/*
 * Carries one immutable int status type as an event value.
 */
package com.didi.nav.walk.event;

public class WalkNavStatusChangeEvent {

    public final int type;

    public WalkNavStatusChangeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
