/*
 * Runnable that reports the "hawaii_search_route" event through OmegaUtils when run.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.hawiinav.common.utils.OmegaUtils;

class NaviModel$3 implements Runnable {
    @Override
    public final void run() {
        OmegaUtils.trackEvent("hawaii_search_route");
    }

    public NaviModel$3() {}
}
