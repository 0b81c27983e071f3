/*
 * Host hooks that HydraStore reads for the context, the enable flag and the city id.
 */
package com.didi.hydra;

import android.content.Context;

public interface HydraCallBack {
    Context getContext();
    boolean isEnabled();
    int getCityId();
}
