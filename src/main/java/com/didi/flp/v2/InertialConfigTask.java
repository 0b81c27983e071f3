/*
 * Holds a provider, a flag and a map and, when run, passes the flag and map to setInertialConfig.
 */
package com.didi.flp.v2;

import java.util.Map;

class InertialConfigTask implements Runnable {
    boolean enabled;
    Map config;
    FusionLocationProvider provider;

    InertialConfigTask() {
    }

    @Override
    public void run() {
        this.provider.setInertialConfig(this.enabled, this.config);
    }
}
