package com.didi.greatwall.frame.component.protocol;

import com.didi.greatwall.protocol.ComponentListener;

/**
 * Hands the running step (its code, component and listener) to the page started for it, since a
 * page cannot be given objects through its intent.
 */
public final class ActivityBridge {
    public static String componentCode;
    public static ProcedureComponent procedureComponent;
    public static ComponentListener componentListener;

    private ActivityBridge() {
    }
}
