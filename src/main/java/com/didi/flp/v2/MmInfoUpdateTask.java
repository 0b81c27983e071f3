/*
 * Holds a provider and link info and, when run, hands the info to updateMmInfo.
 */
package com.didi.flp.v2;

import com.didi.vdr.entity.VDRLinkInfo;

class MmInfoUpdateTask implements Runnable {
    VDRLinkInfo info;
    FusionLocationProvider provider;

    MmInfoUpdateTask() {
    }

    @Override
    public void run() {
        this.provider.updateMmInfo(this.info);
    }
}
