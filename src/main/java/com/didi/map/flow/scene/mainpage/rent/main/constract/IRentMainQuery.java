package com.didi.map.flow.scene.mainpage.rent.main.constract;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

/** Looks up the rental data around the user's location. */
public interface IRentMainQuery {
    void queryData(DIDILocation location, IRentMainDataCallback callback);
}
