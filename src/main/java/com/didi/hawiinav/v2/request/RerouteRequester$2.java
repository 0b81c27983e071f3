/*
 * Runnable that records the "hawaii_off_route" tracking event when run.
 */
package com.didi.hawiinav.v2.request;

import com.didi.hawiinav.common.utils.OmegaUtils;

class RerouteRequester$2 implements Runnable {
    @Override
    public final void run() {
        OmegaUtils.trackEvent("hawaii_off_route");
    }

    public RerouteRequester$2() {}
}
