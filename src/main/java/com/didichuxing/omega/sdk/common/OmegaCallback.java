package com.didichuxing.omega.sdk.common;

/** Hooks the app can set: where the SDK's trace log lines are printed. */
public final class OmegaCallback {

    public static IPrintLogListener iPrintLogListener;

    private OmegaCallback() {
    }

    public static void print(String msg) {
        IPrintLogListener l = iPrintLogListener;
        if (l != null && OmegaConfig.SWITCH_PRINT_TRACE_LOG) {
            l.print(msg);
        }
    }

    public interface IPrintLogListener {
        void print(String msg);
    }
}
