/*
 * Declares the controller contract for the composite confirm page map. Callers switch between
 * component types with switchComponent and feed it markers, combined route data and the selected
 * route. They also ask it for camera moves such as best view, guide view or a segment view. Info
 * windows on the start and end markers are shown and removed through paired calls. Implementations
 * decide how each call is carried out.
 */
package com.didi.map.flow.scene.order.confirm.compose

import android.view.View

import com.didi.common.map.model.Padding
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.global.IShowResetButtonListener
import com.didi.map.flow.scene.order.confirm.compose.model.CombinedRouteInfo
import com.didi.map.flow.scene.order.confirm.normal.OrderTypeEnum

/*
*
*@Description: 复合确单抽象控制层
*/
interface IConfirmComposeController {

    /**
     * Takes the view to place in the window and an optional click listener; the meaning of the
     * Boolean result is set by implementations.
     */
    fun showEndMarkerInfoWindow(view: View, listener: CollisionMarker.OnCollisionMarkerClickListener?): Boolean

    fun removeEndMarkerInfoWindow()

    fun showStartMarkerInfoWindow(view: View, listener: CollisionMarker.OnCollisionMarkerClickListener?): Boolean

    fun removeStartMarkerInfoWindow()

    fun getRideCustomView(): View?

    fun switchComponent(componentType: ComponentType, switchComposeParam: SwitchComposeParam?)

    fun clear()

    fun updateTransferMapInfo(transferMapInfo: String?)

    fun setOrderType(orderTypeEnum: OrderTypeEnum?)

    fun updateRideSelectedType(): String

    //设置listener，供业务方回调显示重置按钮
    fun setShowResetButtonListener(listener: IShowResetButtonListener?)

    //地图最佳视野
    fun doBestView(padding: Padding?, isResetClick: Boolean = false)

    //引导页最佳视野
    fun animateToWalkingGuideView(padding: Padding?)

    //更新终起点位置信息
    fun updateStartEndMarker(startEndMarkerModel: StartEndMarkerModel?)

    //更新组合路线信息
    fun updateRouteInfo(routeInfo: CombinedRouteInfo?)

    //更新路线
    fun updateRoute()

    fun removeRoute()

    fun setRouteId(routeId: Long)

    //绑定到分段，摄像机移动到路线段中心
    fun animateToSegmentView(segmentIdx: String?)

    fun setCarTypeToastWithMultiRoute(toast: String?)

    //选中，绘制路线
    fun select(transitId: String)

    // 是否显示车型路线
    fun showCarRoute(isShow: Boolean)

    // 重置所有数据
    fun resetMapData()

    //设置地图logo位置
    fun showMapLogo(mapLogoLeft: Int, mapLogoBottom: Int)

    //隐藏地图logo
    fun hideMapLogo()

    fun updateCarSlidingInterval(interval: Int)
}
