/*
 * Runnable that reports the "hawaii_off_route" event through OmegaUtils when run.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.hawiinav.common.utils.OmegaUtils;

class NaviModel$4 implements Runnable {
    @Override
    public final void run() {
        OmegaUtils.trackEvent("hawaii_off_route");
    }

    public NaviModel$4() {}
}
