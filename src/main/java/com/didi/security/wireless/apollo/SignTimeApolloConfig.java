/*
 * Packs the wsg_time_sign toggle into JSON for SafetyApollo: allow as 1 or 0, plus
 * sign_time_threshold and rate from the attached experiment when there is one. For example, an
 * enabled toggle with no experiment yields {"allow":1}, and any exception yields null.
 */
package com.didi.security.wireless.apollo;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

import org.json.JSONObject;

public class SignTimeApolloConfig extends SafetyApollo.ApolloConfig {

    @Override
    public String eventId() {
        return "wsg_time_sign";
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
                    // Missing parameters become 0 and 0.0, so both keys are always present once an
                    // experiment exists.
                    Integer threshold = experiment.getIntParam("sign_time_threshold", 0);
                    root.put("sign_time_threshold", threshold);
                    Double rate = experiment.getDoubleParam("rate", 0.0);
                    root.put("rate", rate);
                }
            } else {
                root.put("allow", 0);
            }
            return root.toString();
        } catch (Throwable e) {
            return null;
        }
    }
}
