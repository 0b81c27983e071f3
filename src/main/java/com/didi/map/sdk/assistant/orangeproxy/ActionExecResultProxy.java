/*
 * Holds the outcome of executing an action as one of four status codes, plus a closeType value.
 */
package com.didi.map.sdk.assistant.orangeproxy;

public class ActionExecResultProxy {
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_SKIPPED = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_SUCCESS_DONOT_PLAY = 3;

    /**
     * Defaults to STATUS_FAILED, so a result whose status is never set reports failure.
     */
    public int exeStatus = STATUS_FAILED;

    @Override
    public String toString() {
        // Prints only exeStatus; closeType is left out.
        final StringBuilder sb = new StringBuilder("ActionExecutResult{");
        sb.append("exeStatus=").append(exeStatus);
        sb.append('}');
        return sb.toString();
    }

    public int closeType = 3;
}
