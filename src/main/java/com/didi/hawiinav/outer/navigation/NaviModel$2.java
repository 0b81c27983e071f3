/*
 * Runnable that reports the "hawaii_dynamic_route" event through OmegaUtils when run.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.hawiinav.common.utils.OmegaUtils;

class NaviModel$2 implements Runnable {
    @Override
    public final void run() {
        OmegaUtils.trackEvent("hawaii_dynamic_route");
    }

    public NaviModel$2() {}
}
