/*
 * Forwards sensor, GPS, Wi-Fi, navigation and route data to native JniUtils calls, posting most of
 * them onto eskfWorkThreadDispatcher so the native updates run on that dispatcher rather than on
 * the caller's thread. Sensor and GPS samples are also passed to VDRSensorTraceManager directly on
 * the calling thread. One lazily created listener instance is shared by start and stop, so removal
 * targets the same object that was registered.
 */
package com.didi.flp.v3

import android.location.Location
import android.os.Build
import android.os.SystemClock
import com.didi.flp.utils.ApolloProxy
import com.didi.flp.utils.StringUtils
import com.didi.flp.v3.jni.JniUtils
import com.didi.vdr.VDRSensorTraceManager
import com.didichuxing.bigdata.dp.locsdk.common.DidiWifiLocation

object LocationDataCenter {
    private
    /**
     * Lazy single instance; stopIMUListenerV3 can only remove it if it is the same object passed
     * to requestListenSensor.
     */
    val mVDRSensorListenerV3 by lazy {
        object : VDRSensorManager.VDRSensorListener {
            override fun onSensorAccChanged(x: Float, y: Float, z: Float, timeStamp: Long, bootTime: Long) {
                eskfWorkThreadDispatcher.post { JniUtils.updateAccelerationV3(x, y, z, timeStamp, bootTime) }
                // The fourth argument tags the sensor kind for the trace: 0 accelerometer, 1
                // gyroscope, 2 pressure, 3 magnetometer.
                VDRSensorTraceManager.getInstance().updateSensorDataV3(x, y, z, 0, timeStamp)
            }

            override fun onSensorGyroChanged(x: Float, y: Float, z: Float, timeStamp: Long, bootTime: Long) {
                eskfWorkThreadDispatcher.post { JniUtils.updateGyroscopeV3(x, y, z, timeStamp, bootTime) }
                VDRSensorTraceManager.getInstance().updateSensorDataV3(x, y, z, 1, timeStamp)
            }

            override fun onSensorMagChanged(x: Float, y: Float, z: Float, timeStamp: Long) {
                VDRSensorTraceManager.getInstance().updateSensorDataV3(x, y, z, 3, timeStamp)
            }

            override fun onSensorPresChanged(x: Float, y: Float, z: Float, timeStamp: Long) {
                VDRSensorTraceManager.getInstance().updateSensorDataV3(x, y, z, 2, timeStamp)
            }

            /**
             * Orientation samples are ignored and reach neither the native side nor the trace.
             */
            override fun onSensorOrientationChanged(x: Float, y: Float, z: Float, timeStamp: Long) {}
        }
    }

    fun setDidiWifiLocation(didiWifiLocation: DidiWifiLocation) {
        // Wi-Fi fixes reach native code only when this switch is on; otherwise a log line is
        // written and the fix is dropped.
        if (!ApolloProxy.isOpenWifiLocationNav()) {
            StringUtils.force2Bamai("[FLP] --> isOpenWifiLocationNav:false")
            return
        }
        eskfWorkThreadDispatcher.post { JniUtils.updateWifiLocation(didiWifiLocation) }
    }

    fun setNaviStopInfo(flag: Int) {
        eskfWorkThreadDispatcher.post { JniUtils.setNaviStop(flag) }
    }

    fun setOrderStageInfo(orderStage: Int) {
        eskfWorkThreadDispatcher.post { JniUtils.setOrderStage(orderStage) }
    }

    fun setRGData(data: ByteArray) {
        eskfWorkThreadDispatcher.post { JniUtils.updateRgBytes(data, data.size) }
    }

    fun startIMUListenerV3(): Boolean {
        // Any exception from registration turns into a false result instead of propagating.
        return runCatching {
            VDRSensorManager.getInstance().requestListenSensor(mVDRSensorListenerV3)
            true
        }.getOrNull() ?: false
    }

    fun stopIMUListenerV3() {
        VDRSensorManager.getInstance().removeListenSensor(mVDRSensorListenerV3)
    }

    fun updateGps(location: Location) {
        eskfWorkThreadDispatcher.post {
            val oldTime = location.time
            // Rebase the fix time onto wall-clock time using its elapsed-realtime stamp when available
            val newTime = if (location.elapsedRealtimeNanos > 0L) {
                val currentTimeMillis = System.currentTimeMillis()
                // Example: elapsedRealtimeNanos 5,000,000,000 gives 5000 ms; with elapsedRealtime
                // 5200 and wall clock 1,000,000 the new time is 999,800, so the fix is stamped 200
                // ms in the past.
                location.elapsedRealtimeNanos / 1000000 - SystemClock.elapsedRealtime() + currentTimeMillis
            } else {
                System.currentTimeMillis()
            }
            location.time = newTime
            JniUtils.updateGps(location, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        }
        // Runs immediately on the caller's thread, not inside the posted block that rewrites
        // location.time.
        VDRSensorTraceManager.getInstance().updateGPS(location)
    }

    fun updateRouteIds(allRouteID: LongArray?, currentRouteID: Long) {
        eskfWorkThreadDispatcher.post { JniUtils.updateRouteIds(allRouteID, currentRouteID) }
    }
}
