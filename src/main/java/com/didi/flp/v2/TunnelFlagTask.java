package com.didi.flp.v2;

/**
 * Posted task that forwards the stored flag to setTunnelFlag.
 */
class TunnelFlagTask implements Runnable {
    int flag;
    FusionLocationProvider provider;

    TunnelFlagTask() {
    }

    @Override
    public void run() {
        this.provider.setTunnelFlag(this.flag);
    }
}
