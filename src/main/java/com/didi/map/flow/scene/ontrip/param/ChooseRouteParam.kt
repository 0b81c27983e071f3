/*
 * Serializable holder for route-choice screen settings: the request info, display options, an
 * optional custom car icon, a tip text and the push provider and callbacks for the route chooser.
 * Every field is a mutable var that is null or false until the caller sets it.
 */
package com.didi.map.flow.scene.ontrip.param

import android.graphics.Bitmap

import com.didi.map.flow.scene.ontrip.provider.IChooseRoutePushProvider
import com.didi.sdk.psgroutechooser.bean.OrderStageInfo
import com.didi.sdk.psgroutechooser.callbacks.ChooseRouteInfoCallback

import java.io.Serializable

/**
 * 参数实体类
 *
 * @property orderStageInfo 路线选择组件请求参数
 * @property isShowEstimatedPriceInfo 是否展示预估价信息
 * @property carMarkerBitmap 自定义车辆显示图标
 * @property tipContent 提示信息
 * @property chooseRoutePushProvider 路线选择推送提供接口
 * @property chooseRouteInfoCallback 路线选择信息回调接口
 * @property reCheckDialogCallback 二次确认弹窗回调接口
 */
class ChooseRouteParam : Serializable {
    var orderStageInfo: OrderStageInfo? = null
    var isShowEstimatedPriceInfo: Boolean = false
    var carMarkerBitmap: Bitmap? = null
    var tipContent: String? = null
    var chooseRoutePushProvider: IChooseRoutePushProvider? = null
    var chooseRouteInfoCallback: ChooseRouteInfoCallback? = null
    var reCheckDialogCallback: ChooseRouteInfoCallback.ReCheckDialogCallback? = null

    /**
     * Labels its output RouteChooserParam rather than the class name. Covers every field except
     * reCheckDialogCallback, and prints the bitmap and callbacks through their own toString.
     */
    override fun toString(): String {
        return "RouteChooserParam {" +
                "isShowEstimatedPriceInfo: '$isShowEstimatedPriceInfo'," +
                " carMarkerBitmap: '$carMarkerBitmap'," +
                " orderStageInfo: '$orderStageInfo'," +
                " tipContent: '$tipContent'," +
                " chooseRouteInfoCallback: '$chooseRouteInfoCallback'，" +
                " chooseRoutePushProvider: '$chooseRoutePushProvider'" +
                "}"
    }
}
