/*
 * Receives each fix with the confessor's accumulated elapsedTime, or the error of a failed round.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

interface NlpUnionLocListener {

    void onLocationUpdate(DIDILocation location, long timeStampMs);

    void onLocationError(ErrInfo errInfo);

}
