/*
 * Serializable settings holder for a moving car marker on the map: where it starts, its icon, how
 * it slides and how pushed data reaches the caller. Every field is mutable and nullable or
 * defaulted, so whoever reads it must handle values that were never set.
 */
package com.didi.map.flow.scene.ontrip.param

import com.didi.common.map.model.LatLng
import com.didi.map.flow.scene.mainpage.car.ICapacitiesGetter
import com.didi.map.flow.scene.mainpage.car.ICarBitmapDescriptor

import java.io.Serializable

/**
 * 参数实体类
 *
 * @property carSlidingMarkerTypeGetter 车辆Marker类型及最佳视野类型获取接口
 * @property latLng 车辆初始位置点
 * @property bitmap 车辆图标
 * @property capacities 承载量获取
 * @property slidingInterval 车辆滑动间隔
 * @property carPushCallback 推送的车辆数据回调
 * @property isUseCollisionInfoWindow 是否使用碰撞气泡信息窗，默认不使用
 * @property isDisplayCar 是否展示车辆图标，默认为true
 */
class CarSlidingParam : Serializable {
    var carSlidingMarkerTypeGetter: CarSlidingMarkerTypeGetter? = null
    var latLng: LatLng? = null
    var bitmap: ICarBitmapDescriptor? = null
    var capacities: ICapacitiesGetter? = null
    /**
     * Defaults to 0 when the caller does not set an interval.
     */
    var slidingInterval: Int = 0
    var carPushCallback: ICarSlidingPushCallback? = null
    var isUseCollisionInfoWindow: Boolean = false
    var isDisplayCar: Boolean = true

    /**
     * Calls both getter methods each time it runs, so it prints null when no getter is set. Leaves
     * out the push callback and the two display flags.
     */
    override fun toString(): String {
        return "CarSlidingParam {carSlidingMarkerType: " +
                "'${carSlidingMarkerTypeGetter?.getCarSlidingMarkerType()}'," +
                " carSlidingBestViewType: " +
                "'${carSlidingMarkerTypeGetter?.getCarSlidingBestViewType()}'," +
                " latLng: '$latLng'," +
                " bitmap: '$bitmap', capacities: '$capacities', slidingInterval: '$slidingInterval'}"
    }
}
