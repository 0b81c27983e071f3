package com.didi.flp.v2;

/**
 * Posted task that forwards the stored flag to applyTunnelFlag.
 */
class TunnelFlagTask implements Runnable {
    int flag;
    FusionLocationProvider provider;

    TunnelFlagTask() {
    }

    @Override
    public void run() {
        this.provider.applyTunnelFlag(this.flag);
    }
}
