/*
 * Detects shakes from the accelerometer. Each reading with any axis above 20 m/s² adds one to a
 * counter, and the fourth such reading calls the listener and resets the counter. There is no time
 * window, so strong readings add up across any span. onStart registers this object for readings at
 * normal delay, and onStop unregisters it. With a null context, sensorManager stays null and both
 * do nothing.
 */
package com.didi.onehybrid.util.shake

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.didi.sdk.apm.SystemUtils
import com.zenvinia.sdk.util.DeviceHookUtils

/**
 * @Description: 摇一摇监听类
 */
class ShakeUtils(context: Context?) : SensorEventListener {
    private var sensorManager: SensorManager? = null
    private var listener: OnShakeListener? = null
    private var shakeCount = 0

    /**
     * 传感器矩阵
     *
     * @param event
     */
    override fun onSensorChanged(event: SensorEvent) {
        val sensor = event.sensor
        val type = sensor.type
        val values = event.values

        //加速度传感器 数据类
        if (type == Sensor.TYPE_ACCELEROMETER) {
            // Resting gravity is about 9.8, so 20 needs a strong jolt. Example: (25, 3, 9) counts,
            // but (15, 15, 15) does not, since each axis is checked alone.
            if (Math.abs(values[0]) > 20 || Math.abs(values[1]) > 20 || Math.abs(values[2]) > 20) {
                shakeCount++
                println("sensor value  ==  " + values[0] + ' '.toString() + values[1] + ' '.toString() + values[2])
                // With no listener, the counter keeps growing. Once a listener is set, the next
                // strong reading fires it at once.
                if (listener != null && shakeCount >= 4) {
                    shakeCount = 0
                    listener!!.onShake()
                }
            }
        }
    }

    /**
     * 重力感应模块 精度传感器
     *
     * @param sensor
     * @param accuracy
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    fun onStart() {
        sensorManager?.let {
            val gravitySensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            //保存需要的传感器
            DeviceHookUtils.registerListener(
                sensorManager,
                this,
                gravitySensor,
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }

    }

    fun onStop() {
        sensorManager?.unregisterListener(this)

    }

    /**
     * 摇晃的回调
     *
     */
    interface OnShakeListener {
        fun onShake()
    }

    fun setOnShakeListener(listener: OnShakeListener?) {
        this.listener = listener
    }

    /**
     * Kotlin runs this block after the property initializers above it, so the null they assign
     * does not overwrite the manager set here.
     */
    init {
        if (context != null) {
            sensorManager = SystemUtils.getSystemService(context.applicationContext, Context.SENSOR_SERVICE) as SensorManager
        }
    }
}
