package com.didi.map.sdk.assistant.nav;

/** How carrying out an action went, and how the assistant's view closes after it. */
public class ActionExecResult {
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_SKIPPED = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_SUCCESS_DONOT_PLAY = 3;

    /** A result whose status is never set reads as failed. */
    public int exeStatus = STATUS_FAILED;
    public int closeType = 3;

    @Override
    public String toString() {
        return "ActionExecResult{exeStatus=" + exeStatus + ", closeType=" + closeType + "}";
    }
}
