/*
 * Runnable that delivers VDR link info to the provider, which stores it even while stopped.
 */
package com.didi.flp.v1;

import com.didi.vdr.entity.VDRLinkInfo;

class UpdateVdrLinkTask implements Runnable {
    FusionLocationProvider provider;
    VDRLinkInfo linkInfo;

    @Override
    public void run() {
        provider.updateVdrLinkInfo(linkInfo);
    }
}
