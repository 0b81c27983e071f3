/*
 * Declares the map operations for the confirm and dynamic-confirm pages. These cover switching
 * into the scene and building pick-up or drop-off selection parameters. They also open the
 * departure-confirm and sug pages with a host request code, show start and end markers with click
 * listeners, remove the start bubble and the route, and apply a best-view padding.
 */
package com.lorretro.djcar.business.common.map.listener

import android.view.View
import androidx.fragment.app.Fragment
import com.didi.common.map.Map
import com.didi.common.map.model.Padding
import com.lorretro.djcar.business.common.map.wrapper.KFDJConfirmSceneParamWrapper
import com.sdk.poibase.PoiSelectParam

/**
 * 确认页/动态确认场景map接口
 **/
interface IKFDJConfirmMapScene {
    // 切换到确认页/动态确认场景
    fun switchConfirmScene(param: KFDJConfirmSceneParamWrapper)

    /**
     * 获取上下车点信息
     */
    fun getPoiSelectParam(addressType: Int): PoiSelectParam<*, *>

    /**
     * Takes the same arguments as startPoiSelect: a possibly null fragment, the selection
     * parameters and a request code to tell results apart.
     */
    fun startDepartureConfirm(fragment: Fragment?, param: PoiSelectParam<*, *>, requestCodeForHost: Int)

    /**
     * 拉起sug页面
     * @param fragment 当前页面的fragment
     * @param param sug参数
     * @param requestCodeForHost sug标识
     */
    fun startPoiSelect(fragment: Fragment?, param: PoiSelectParam<*, *>, requestCodeForHost: Int)
    /**
     * infoWindow may be null; the listener receives clicks on the start marker.
     */
    fun showStartMaker(infoWindow: View?, listener: Map.OnMarkerClickListener)
    fun showEndMaker(infoWindow: View?, listener: Map.OnMarkerClickListener)

    /**
     * 删除上车点气泡
     */
    fun removeStartMarkerInfoWindow()

    fun removeRoute()

    /**
     * Padding is nullable here, unlike the Padding-taking methods of the other scene interfaces.
     */
    fun doBestView(latLngBounds: Padding?)

}
