/*
 * Controller for the on-trip scene. It covers stage updates, the driver bubble position, opening
 * the address pickers and changing the end point. Stages are passed as plain Ints, and only the
 * OnTripOrderStage annotation limits them to the listed constants.
 */
package com.didi.map.flow.scene.ddrive

import android.app.Activity
import android.view.View
import androidx.annotation.IntDef
import androidx.fragment.app.Fragment
import com.didi.common.map.model.LatLng
import com.didi.map.flow.scene.ISceneController
import com.sdk.address.address.AddressException
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoiBaseInfo

interface IDDriveOnTripSceneController : ISceneController {


    /**
     * The numbers do not follow trip order. EN_ROUTE_TO_DESTINATION is 4 and DRIVER_ARRIVED is 5,
     * so stages must be compared for equality, never by size. The negative values mark states with
     * no order progress.
     */
    companion object {
        /**
         * 未知
         */
        const val UNKNOWN = -1

        /**
         * 加载中
         */
        const val LOADING = -2

        /**
         * 等待接单
         */
        const val WAITING_FOR_PICKUP = 3

        /**
         * 司机已到达
         */
        const val DRIVER_ARRIVED = 5

        /**
         * 前往目的地
         */
        const val EN_ROUTE_TO_DESTINATION = 4
         }

    /**
     * 更新订单状态
     * 参考[OnTripOrderStage]
     */
    fun updateOrderStage(@OnTripOrderStage orderStage: Int)

    /**
     * 更新司机水滴位置
     */
    fun updateDriverAnnoLocation(bubbleView: View, driverLatlng: LatLng, bubbleViewCkListener: ((x1: Int, y1: Int, x2: Int, y2: Int) -> Unit)? = null)

    /**
     * 启动终点输入界面
     */
    @Throws(AddressException::class)
    fun startPoiSelector(activity: Activity, param: PoiSelectParam<*, *>, requestCode: Int)

    /**
     * This is the same picker launch as above, hosted by a Fragment instead of an Activity.
     */
    @Throws(AddressException::class)
    fun startPoiSelector(fragment: Fragment, param: PoiSelectParam<*, *>, requestCode: Int)


    /**
     * 启动途径点页面
     */
    @Throws(AddressException::class)
    fun startWaypointsV6(activity: Activity, param: PoiSelectParam<*, *>, requestCode: Int, isClearTop: Boolean)

    /**
     * 更新终点
     */
    fun updateEndPoint(endPoiBaseInfo: RpcPoiBaseInfo)

    @IntDef(value = [IDDriveOnTripSceneController.UNKNOWN,
        IDDriveOnTripSceneController.LOADING,
        IDDriveOnTripSceneController.WAITING_FOR_PICKUP,
        IDDriveOnTripSceneController.DRIVER_ARRIVED,
        IDDriveOnTripSceneController.EN_ROUTE_TO_DESTINATION])
    /**
     * SOURCE retention means lint checks the allowed values at compile time, but nothing checks
     * them at runtime. Any Int can still arrive through an unchecked call.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class OnTripOrderStage

}
