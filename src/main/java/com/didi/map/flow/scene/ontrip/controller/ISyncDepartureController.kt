package com.didi.map.flow.scene.ontrip.controller

import androidx.fragment.app.Fragment
import com.didi.map.synctrip.departure.callBack.IPickupPriceConfirmDialogCallback

/**
 * Overriding implementations cannot redeclare the default value, because Kotlin keeps the default
 * declared here.
 */
interface ISyncDepartureController {
    /**
     * 进入上车点改址页面
     * @param fragment 当前页面
     * @param requestCode 请求码
     */
    fun startDepartureModifyActivity(fragment: Fragment?, requestCode: Int) {
        // Passing null explicitly selects the three-argument overload, so this call does not
        // recurse; implementers only need to override that one.
        startDepartureModifyActivity(fragment, requestCode, null)
    }

    /**
     * 进入上车点改址页面
     * @param fragment 当前页面
     * @param requestCode 请求码
     * @param pickupPriceConfirmDialogCallback 上车点对指定上车点收费的回调, 可以为null
     */
    fun startDepartureModifyActivity(
        fragment: Fragment?,
        requestCode: Int,
        pickupPriceConfirmDialogCallback: IPickupPriceConfirmDialogCallback? = null
    )

    /**
     * 强制销毁上车点
     */
    fun forceDestroy()
}
