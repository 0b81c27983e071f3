/*
 * Forwards messages to LoginBaseFacade's log, dropping empty ones; write(tag, log) joins the two
 * with one space, so A and b give A b.
 */
package com.didi.unifylogin.utils;

import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.base.api.LoginBaseFacade;

public class LoginLog {

    public static void log(String log) {
        if (TextUtil.isEmpty(log)) {
            return;
        }
        LoginBaseFacade.getInstance().log(log);
    }

    /** Writes a line to the login log. */
    public static void write(String log) {
        log(log);
    }

    public static void write(String tag, String log) {
        log(tag + " " + log);
    }
}
