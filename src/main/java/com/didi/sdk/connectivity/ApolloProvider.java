/*
 * Loads the connectivity config from the net-connectivity toggle of the network engine, caching it
 * after the first successful parse.
 */
package com.didi.sdk.connectivity;

import android.util.Log;

import didinet.ApolloAPI;
import didinet.NetEngine;

class ApolloProvider implements ConfigProvider {

    private Config config;

    @Override
    public final Object get() {
        return loadConfig();
    }

    private Config loadConfig() {
        // Only a successful parse is cached; a missing API, a disallowed toggle or a parse failure
        // returns null and is retried on the next call.
        if (config != null) {
            return config;
        }
        ApolloAPI apolloAPI = NetEngine.getInstance().getApolloAPI();
        if (apolloAPI == null) {
            return null;
        }
        if (!apolloAPI.getToggle("net-connectivity").allow()) {
            return null;
        }
        try {
            config = Config.parse(apolloAPI.getToggle("net-connectivity").getExperiment());
            return config;
        } catch (Throwable t) {
            Log.d("connectivity", Log.getStackTraceString(t));
        }
        return null;
    }
}
