package com.didi.security.diface.appeal.event;

/** Posted when an appeal was submitted: whether it went through, and how (1 photo appeal). */
public class AppealDoneEvent {
    public final boolean success;
    public final int type;

    public AppealDoneEvent() {
        this(true, 0);
    }

    public AppealDoneEvent(boolean success, int type) {
        this.success = success;
        this.type = type;
    }
}
