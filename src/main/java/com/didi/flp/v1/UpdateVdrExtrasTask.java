/*
 * Runnable that passes a raw-mode flag and an extras map to the provider's VDR configuration.
 */
package com.didi.flp.v1;

import java.util.Map;

class UpdateVdrExtrasTask implements Runnable{
    FusionLocationProvider provider;
    boolean enabled;
    Map extras;

    @Override
    public void run() {
        provider.updateVdrExtras(enabled, extras);
    }
}
