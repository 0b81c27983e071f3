/*
 * Contract for the home-page map: it exposes a main-page controller that may be null, plus paired
 * add and remove calls for location listeners and pin-drag listeners.
 */
package com.lorretro.sfcar.common.map.listener

import com.didi.common.map.model.Padding
import com.didi.map.flow.scene.mainpage.IMainPageSceneController
import com.didi.map.flow.scene.mainpage.MainPageSceneParam
import com.sdk.poibase.PoiSelectParam

/**
 *  首页地图交互代理接口
 */
interface IKFSFCHomeMapScene {

    fun getHomeController(): IMainPageSceneController?

    fun addLocationListener(listener: IKFSFCLocationListener?)

    fun removeLocationListener(listener: IKFSFCLocationListener?)

    fun addDepartureChangeListener(listener: IKFSFCDepartureChangeListener?)

    fun removeDepartureChangeListener(listener: IKFSFCDepartureChangeListener?)

    fun getAddressParam(addressType: Int) : PoiSelectParam<*, *>

    /**
     * switchHomeMapScene, resetToCurrentLatlng and startPoiSelector have empty default bodies, so
     * an implementer that skips them gets no behaviour.
     */
    fun switchHomeMapScene(mainPageSceneParam: MainPageSceneParam) {}

    fun resetToCurrentLatlng(padding: Padding, isClick: Boolean) {}

    fun startPoiSelector(addressSelectParam: PoiSelectParam<*, *>, requestCode: Int, isForceIntoSug: Boolean) {}


}
