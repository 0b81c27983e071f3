/*
 * Reads a remote toggle that decides whether an outer recorder may feed the assistant, and how
 * many milliseconds to wait before acting on a recorder release. The toggle is cached in the
 * static field once found, and looked up again on each call while it is still null.
 */
package com.didi.map.sdk.assistant.recordsource;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public class RecordSourceApollo {

    public static IToggle toggle;

    public static boolean isAllowChangeRecordSource() {
        if (toggle == null) {
            toggle = Apollo.getToggle("map_navi_hmi_didi_assistant_record_source");
        }
        // A missing toggle counts as allowed, so switching stays on when no toggle is found.
        return toggle != null ? toggle.allow() : true;
    }

    public static long getAppendDelayTime() {
        if (toggle == null) {
            toggle = Apollo.getToggle("map_navi_hmi_didi_assistant_record_source");
        }
        if (toggle != null) {
            IExperiment experiment = toggle.getExperiment();
            if (experiment != null) {
                return experiment.getParam("append_delay_time", 1500).intValue();
            }
        }
        // Without a toggle or experiment the delay is 1500 ms, the same value passed as the
        // getParam fallback.
        return 1500L;
    }
}
