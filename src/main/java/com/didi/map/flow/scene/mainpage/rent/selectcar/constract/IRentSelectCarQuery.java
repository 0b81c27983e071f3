package com.didi.map.flow.scene.mainpage.rent.selectcar.constract;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

/** Looks up the rentable cars around the user's location. */
public interface IRentSelectCarQuery {
    void query(DIDILocation location, IRentSelectCarDataCallback callback);
}
