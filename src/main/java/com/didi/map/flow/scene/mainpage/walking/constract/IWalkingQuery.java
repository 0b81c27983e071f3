package com.didi.map.flow.scene.mainpage.walking.constract;

/** Looks up the walking destination data. */
public interface IWalkingQuery {
    void query(IWalkingDataCallback callback);
}
