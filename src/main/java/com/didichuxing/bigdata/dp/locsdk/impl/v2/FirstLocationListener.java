/*
 * Callback that receives the first location delivered by the proxy.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

interface FirstLocationListener {
    void onFirstLocation(DIDILocation location);
}
