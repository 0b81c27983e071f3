/*
 * Forwards every walking-guide-line operation to a WalkNavigationController that it builds once at
 * construction. Before building it, the constructor makes sure WalkNavigationNetUtil has been set
 * up with the given context. Callers pass params to the constructor, then either call
 * drawWalkNavigationLine() to request and draw, or pass ready geometry to the overload. They can
 * adjust the line with the setters and updates, and end with onDestroy().
 */
package com.didi.sdk.walknavigationline

import android.content.Context

import com.didi.map.outer.map.DidiMap
import com.didi.map.sdk.proto.passenger.DoubleGeo
import com.didi.sdk.walknavigationline.util.WalkNavigationNetUtil

/**
 * 步行引导线管理代理类
 */
class WalkNavigationManager(context: Context, map: com.didi.common.map.Map?,
                            params: WalkNavigationParams, entranceSource: String) {

    /**
     * Declared nullable but assigned in init, so every forwarding call below goes through a safe
     * call.
     */
    private val walkNavigationController : WalkNavigationController?

    init {
        // Initialises the network helper only when it is not already set up, so creating a second
        // manager does not initialise it again. This always happens before the controller is
        // built.
        if (!WalkNavigationNetUtil.isIsInited()) {
            WalkNavigationNetUtil.init(context)
        }

        walkNavigationController = WalkNavigationController(context, map, params, entranceSource)
    }

    /**
     * 请求数据并绘制步行引导线
     */
    fun drawWalkNavigationLine() {
        walkNavigationController?.drawWalkNavigationLine()
    }

    /**
     * 销毁接口,销毁WalkNavigationController
     */
    fun onDestroy() {
        walkNavigationController?.onDestroy()
    }


    /**
     * 移除step line 和相关marker
     */
    fun removeWalkNavigationLine() {
        walkNavigationController?.removeWalkNavigationLine()
    }

    /**
     * 更新参数重新拉取步行引导线
     *
     */
    fun requestWalkNaviLine(updateParams: WalkNavigationParams) {
        walkNavigationController?.requestWalkNaviLine(updateParams)
    }

    /**
     * 设置是否是黑夜模式
     */
    fun setDayNightMode(isNight : Boolean) {
        walkNavigationController?.setDayNightMode(isNight)
    }

    /**
     * 设置Map对象
     */
    fun setDidiMap(didiMap: DidiMap) {
        walkNavigationController?.setDidiMap(didiMap)
    }

    /**
     * 设置step line是否显示
     */
    fun setWalkNavLineVisible(visible : Boolean) {
        walkNavigationController?.setWalkNavLineVisible(visible)
    }

    /**
     * 停止位置更新
     */
    fun stopWalkLocationUpdate() {
        // The name differs from the controller call: stopping location updates means unregistering
        // the controller's location listener.
        walkNavigationController?.unregistLocationListener()
    }

    /**
     * 更新引导线参数
     *
     * @param updateParams
     */
    fun updateWalkNaviParam(updateParams: WalkNavigationParams?) {
        // Unlike requestWalkNaviLine, this accepts null params and passes them straight through.
        walkNavigationController?.updateWalkNaviParam(updateParams)
    }

    /**
     * 根据轨迹数据绘制步行引导线
     *
     * @param params
     */
    fun drawWalkNavigationLine(params: WalkNavigationParams, geos: List<DoubleGeo>?, distM: Int, etaS: Int) {
        // Draws from caller-supplied geometry instead of requesting it, passing distM and etaS
        // through unchanged.
        walkNavigationController?.drawWalkNavLineWithData(params, geos, distM, etaS)
    }
}
