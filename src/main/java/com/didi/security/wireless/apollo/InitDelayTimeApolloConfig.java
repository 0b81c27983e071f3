/*
 * Reads the toggle named by NAME and packs it into a JSON string: allow as 1 or 0 and, when an
 * experiment is attached, its config_delay and init_delay integers. SafetyApollo writes this
 * string to a cache file and feeds it back through onConfig on a later add.
 */
package com.didi.security.wireless.apollo;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

import org.json.JSONObject;

public class InitDelayTimeApolloConfig extends SafetyApollo.ApolloConfig {

    public static final String NAME = "wsg_init_report_delay_switcher";
    public static final String CONFIG_DELAY = "config_delay";
    public static final String INIT_DELAY = "init_delay";

    @Override
    public String eventId() {
        return NAME;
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
                    // A missing parameter is stored as 0, so readers cannot tell an absent delay
                    // from a zero one.
                    Integer config_delay = experiment.getIntParam(CONFIG_DELAY, 0);
                    root.put(CONFIG_DELAY, config_delay);
                    Integer init_delay = experiment.getIntParam(INIT_DELAY, 0);
                    root.put(INIT_DELAY, init_delay);
                }
            } else {
                root.put("allow", 0);
            }
            return root.toString();
        } catch (Throwable e) {
            // Any failure yields null, which the caching task treats as nothing to write.
            return null;
        }

    }
}
