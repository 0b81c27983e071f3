/*
 * Declares the home-page map scene: location and pick-up-change listener registration, selection
 * parameters, opening the POI selector, and scene switching and re-centering.
 */
package com.lorretro.djcar.business.common.map.listener

import com.didi.common.map.model.Padding
import com.didi.map.flow.scene.mainpage.MainPageSceneParam
import com.sdk.poibase.PoiSelectParam

/**
 * 首页场景
 */
interface IKFDJHomeMapScene {

    /**
     * 添加位置监听
     * @param listener 位置回调
     */
    fun addLocationListener(listener: IKFDJLocationListener?)

    /**
     * 移除位置监听
     * @param listener 位置回调
     */
    fun removeLocationListener(listener: IKFDJLocationListener?)

    /**
     * 获取上下车点信息
     */
    fun getAddressParam(addressType: Int): PoiSelectParam<*, *>

    /**
     * The empty default lets implementations ignore this; isForceIntoSug is passed through
     * unchanged.
     */
    fun startPoiSelector(addressSelectParam: PoiSelectParam<*, *>, requestCode: Int, isForceIntoSug: Boolean) {}

    /**
     * 添加上车点位置变化监听
     * @param listener pin点位置回调
     */
    fun addDepartureChangeListener(listener: IKFDJDepartureChangeListener?)

    /**
     * 移除上车点位置变化监听
     * @param listener pin点位置回调
     */
    fun removeDepartureChangeListener(listener: IKFDJDepartureChangeListener?)

    /**
     * The empty default means the click callback is dropped unless an implementation stores it.
     */
    fun setPinHeaderClickListener(callBack: () -> Unit) {}

    fun switchHomeMapScene(mainPageSceneParam: MainPageSceneParam) {}

    /**
     * Like the two methods above, it has an empty default body and does nothing unless overridden.
     */
    fun resetToCurrentLatlng(padding: Padding, isClick: Boolean) {}
}
