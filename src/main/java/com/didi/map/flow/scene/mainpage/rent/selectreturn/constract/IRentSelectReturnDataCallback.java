package com.didi.map.flow.scene.mainpage.rent.selectreturn.constract;

/**
 * 选择还车地点 DataCallback.
 */
public interface IRentSelectReturnDataCallback {
}
