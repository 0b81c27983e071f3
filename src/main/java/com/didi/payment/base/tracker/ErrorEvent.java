package com.didi.payment.base.tracker;

import java.util.HashMap;
import java.util.Map;

/** An error report: the event carries the error number and message as parameters. */
public class ErrorEvent extends Event {

    protected ErrorEvent(String errorName, String errno, String error) {
        super(errorName);
        Map<String, Object> params = new HashMap<>();
        if (errno != null) {
            params.put("errno", errno);
        }
        if (error != null) {
            params.put("error", error);
        }
        addParams(params);
    }
}
