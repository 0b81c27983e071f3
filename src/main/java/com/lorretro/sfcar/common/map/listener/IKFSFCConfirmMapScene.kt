/*
 * Contract for the confirm-page map. switchConfirmScene takes a listener wrapper and may return no
 * controller. getPoiSelectParam builds the parameter that startDepartureConfirm and startPoiSelect
 * take, along with a host request code. The remaining methods adjust the view, the markers and the
 * route.
 */
package com.lorretro.sfcar.common.map.listener

import android.view.View
import androidx.fragment.app.Fragment
import com.didi.common.map.Map
import com.didi.common.map.model.Padding
import com.didi.map.flow.scene.order.confirm.IConfirmController
import com.lorretro.sfcar.common.map.wrapper.KFSFCConfirmMapSceneListenerWrapper
import com.sdk.poibase.PoiSelectParam

/**
 *  信息确认页面交互代理接口
 */
interface IKFSFCConfirmMapScene {
    //切换到确认页面场景
    fun switchConfirmScene(listener: KFSFCConfirmMapSceneListenerWrapper): IConfirmController?

    fun getPoiSelectParam(addressType: Int): PoiSelectParam<*, *>

    //开启出发确认
    fun startDepartureConfirm(
        fragment: Fragment?,
        param: PoiSelectParam<*, *>,
        requestCodeForHost: Int
    )

    //开启地址搜索页面
    fun startPoiSelect(fragment: Fragment?, param: PoiSelectParam<*, *>, requestCodeForHost: Int)

    fun doBestView(padding: Padding?)

    /**
     * Takes a nullable marker view but a non-null click listener; showEndMaker has the same shape.
     */
    fun showStartMaker(view: View?, listener: Map.OnMarkerClickListener)

    fun showEndMaker(view: View?, listener: Map.OnMarkerClickListener)

    fun removeRoute()
}
