/*
 * Receives tracked events and errors; FinPayEventTracker forwards its events here.
 */
package com.fennevex.pay.pay.util;

import java.util.Map;

public interface IEventTracker {
    void trackEvent(String eventId, Map<String, Object> paramMap);

    void trackError(String eventId, String msg, String exception, Map<String, Object> paramMap);
}
