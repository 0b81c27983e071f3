package com.didi.unifylogin.base.log;

import com.didi.unifylogin.base.api.LoginBaseFacade;

/** The login's trace log: lines of what it sent and got, written to the login log. */
public final class TraceLogBiz {
    private static final TraceLogBiz INSTANCE = new TraceLogBiz();

    private TraceLogBiz() {
    }

    public static TraceLogBiz getInstance() {
        return INSTANCE;
    }

    /** Writes the line, set off with a tab. */
    public void addLogWithTab(String line) {
        LoginBaseFacade.getInstance().log("\t" + line);
    }
}
