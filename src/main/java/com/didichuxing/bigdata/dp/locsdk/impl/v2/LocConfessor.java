package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

/**
 * Answers of a location strategy to one location request.
 */
public class LocConfessor {

    public interface RetrieveLocationCallback {
        void onLocationRetrieved(DIDILocation location);

        void onLocationError(int errNo, ErrInfo errInfo);
    }
}
