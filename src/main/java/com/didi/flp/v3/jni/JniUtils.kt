/*
 * Exposes a native fused-location library to Kotlin: each method is an external JNI entry
 * implemented in the library that the init block loads. Callers push GPS, motion-sensor,
 * map-matching, Wi-Fi and tunnel data, plus order, route and navigation state, into native code,
 * and every entry returns Unit.
 */
package com.didi.flp.v3.jni

import android.location.Location
import androidx.annotation.Keep
import com.didi.vdr.entity.GeoPoint
import com.didi.vdr.entity.VDRLinkInfo
import com.didichuxing.bigdata.dp.locsdk.common.DidiWifiLocation

/**
 * Keep stops shrinking from renaming or removing the object and its members, since JNI binds the
 * native functions by class and method name.
 */
@Keep
object JniUtils {

    // 用来更新GPS数据
    @Keep
    @Throws(Throwable::class)
    external fun updateGps(location: Location, enabledGetVerticalAccuracyMeters: Boolean)

    // 用来更新陀螺仪数据
    @Keep
    @Throws(Throwable::class)
    external fun updateGyroscopeV3(x: Float, y: Float, z: Float, localTimeMillis: Long, bootTime: Long)

    /**
     * Array form of the gyroscope update; the V3 variant takes separate axis floats.
     */
    @Keep
    @Throws(Throwable::class)
    external fun updateGyroscope(gyroscope: FloatArray, localTimeMillis: Long, bootTime: Long)

    // 用来更新加速度数据
    @Keep
    @Throws(Throwable::class)
    external fun updateAccelerationV3(x: Float, y: Float, z: Float, localTimeMillis: Long, bootTime: Long)

    /**
     * Array form of the acceleration update.
     */
    @Keep
    @Throws(Throwable::class)
    external fun updateAcceleration(acceleration: FloatArray, localTimeMillis: Long, bootTime: Long)

    // 更新mm的数据
    @Keep
    @Throws(Throwable::class)
    external fun updateMM(info: VDRLinkInfo)

    // 设置导航停止标志
    @Keep
    external fun setNaviStop(flag: Int)

    // 初始化
    @Keep
    @Throws(Throwable::class)
    external fun initWrapper(carType: Int, isDebug: Boolean, isMinSystem: Boolean)

    // 设置订单ID以及订单开始标志
    @Keep
    external fun setOrderId(orderStartFlag: Int, orderId: String)

    // 设置订单阶段
    @Keep
    external fun setOrderStage(orderStage:Int)

    // 设置隧道flag
    @Keep
    @Throws(Throwable::class)
    external fun updateTunnelFlag(flag: Int)

    // 设置隧道经纬度点
    @Keep
    @Throws(Throwable::class)
    external fun setTunnelGeoPoints(geoPoints: Array<GeoPoint>)

    // 更新导航ID
    @Keep
    @Throws(Throwable::class)
    external fun updateRouteIds(allRouteIds: LongArray?, currentRouteId: Long)

    @Keep
    @Throws(Throwable::class)
    external fun startVDR()

    @Keep
    @Throws(Throwable::class)
    external fun stopVDR()

    @Keep
    @Throws(Throwable::class)
    external fun lostESKF()

    // 设置设备型号
    @Keep
    external fun setDeviceModel(deviceModel: String)

    // java层WIFI定位点
    @Keep
    @Throws(Throwable::class)
    external fun updateWifiLocation(location: DidiWifiLocation)

    @Keep
    @Throws(Throwable::class)
    external fun updateRgBytes(data: ByteArray?, len: Int)

    /**
     * Runs on first access to the object, loading the library before any external call can bind; a
     * failed load throws UnsatisfiedLinkError.
     */
    init {
        System.loadLibrary("didi_loc_flp_v3")
    }
}
