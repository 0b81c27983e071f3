/*
 * Runnable that applies its tunnel status to the provider when run.
 */
package com.didi.flp.v1;

class SetTunnelStatusTask implements Runnable {
    FusionLocationProvider provider;
    int status;

    @Override
    public void run() {
        provider.setTunnelStatus(status);
    }
}
