/*
 * Builds JSON for the wsg_time_wsgenv toggle: allow as 1 or 0 and, with an experiment, the string
 * params event_type_keyword and field, two integer thresholds and a double rate. SafetyApollo
 * caches this string and later serves it through apolloIsOpen and ApolloGetToggleInfo.
 */
package com.didi.security.wireless.apollo;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

import org.json.JSONObject;

public class WsgenvTimeApolloConfig extends SafetyApollo.ApolloConfig {

    @Override
    public String eventId() {
        return "wsg_time_wsgenv";
    }

    @Override
    public String readToggle() {
        try {
            JSONObject root = new JSONObject();
            IToggle toggle = Apollo.getToggle(eventId(), false);
            if (toggle != null && toggle.allow()) {
                root.put("allow", 1);
                IExperiment experiment = toggle.getExperiment();
                if (experiment != null) {
                    // Absent strings become "" and absent numbers become 0 or 0.0, so every key is
                    // written whenever an experiment exists.
                    String event_type_keyword = experiment.getStringParam("event_type_keyword", "");
                    root.put("event_type_keyword", event_type_keyword);
                    Integer wsgenv_time_threshold = experiment.getIntParam("wsgenv_time_threshold", 0);
                    root.put("wsgenv_time_threshold", wsgenv_time_threshold);
                    Integer field_time_threshold = experiment.getIntParam("field_time_threshold", 0);
                    root.put("field_time_threshold", field_time_threshold);
                    String field = experiment.getStringParam("field", "");
                    root.put("field", field);
                    Double rate = experiment.getDoubleParam("rate", 0.0);
                    root.put("rate", rate);
                }
            } else {
                root.put("allow", 0);
            }
            return root.toString();
        } catch (Throwable e) {
            // On failure this returns null, which the refresh task skips, so no file is written.
            return null;
        }
    }
}
