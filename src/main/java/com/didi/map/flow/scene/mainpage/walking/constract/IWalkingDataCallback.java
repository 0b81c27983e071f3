package com.didi.map.flow.scene.mainpage.walking.constract;

/**
 * 去找车的 DataCallback.
 */
public interface IWalkingDataCallback {
}
