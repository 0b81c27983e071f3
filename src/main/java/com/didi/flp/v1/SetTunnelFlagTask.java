/*
 * Runnable that applies its tunnel flag to the provider when run.
 */
package com.didi.flp.v1;

class SetTunnelFlagTask implements Runnable{
    FusionLocationProvider provider;
    int flag;

    @Override
    public void run() {
        provider.setTunnelFlag(flag);
    }
}
