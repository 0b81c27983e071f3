/*
 * Scene data arrives through onGetCommonAddress, together with an isCompanyVersion flag.
 */
package com.didi.map.flow.component.departure;

import com.sdk.poibase.model.scene.SceneDataInfo;

public interface IMapSceneInforChangeLisetner {
    /**
     * 用于接收场景化信息的回调通知
     */
    void onGetCommonAddress(SceneDataInfo sceneDataInfo,boolean isCompanyVersion);

}
