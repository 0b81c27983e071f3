/*
 * Reads the "icp_conf" toggle once, when SingletonHolder first creates the instance. It decides
 * whether Tree records interceptor timings and which slowness threshold each interceptor name
 * gets.
 */
package fensalia.internal.trace;

import android.util.Log;

import didinet.ApolloAPI;
import didinet.NetEngine;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class IcpStatStrategy {

    public boolean enabled;
    public final HashMap<String, Integer> thresholds = new HashMap<>();

    public IcpStatStrategy() {
        boolean confEnabled = false;
        ApolloAPI apolloApi = NetEngine.getInstance().apolloApi;
        confEnabled = apolloApi.getToggle("icp_conf").allow();

        if (confEnabled) {
            ApolloAPI.Experiment experiment = apolloApi.getToggle("icp_conf").getExperiment();
            // Recording stays on only when parameter "v" is 1; any other value, including the
            // default 0, turns it off.
            if (experiment.getParam("v", Integer.valueOf(0)).intValue() == 1) {
                String listStr = experiment.getParam("l", "");

                try {
                    thresholds.clear();

                    // "l" must be a JSON object from names to integers; optInt stores 0 for
                    // non-numeric values. If parsing fails, the map stays empty while enabled
                    // stays true, so Tree falls back to "common" or 200.
                    JSONObject root = new JSONObject(listStr);
                    for (Iterator<String> it = root.keys(); it.hasNext(); ) {
                        String key = it.next();
                        int val = root.optInt(key);
                        thresholds.put(key, val);
                    }
                } catch (JSONException e) {
                    Log.getStackTraceString(e);
                }

            } else {
                confEnabled = false;
            }

        }

        enabled = confEnabled;
    }

    public static class SingletonHolder {
        /**
         * Created lazily on first access, and the configuration is never reloaded afterwards.
         */
        public static final IcpStatStrategy instance = new IcpStatStrategy();
    }
}
