/*
 * Declares how to turn a requester into LocData while reporting errors into ErrInfo, and how to
 * feed or clear location history.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.LocData;

public interface IDIDINetworkLocateProxy {
    LocData manage(final DIDINLPRequester requester, final ErrInfo errInfo);
    void cleanHistory(boolean clean);

    void setNlpLoc(final DIDILocation nlpLocation);
    void setLastLoc(final DIDILocation k3Location);
    void cleanHistoryWithGps(DIDILocation location);

}
