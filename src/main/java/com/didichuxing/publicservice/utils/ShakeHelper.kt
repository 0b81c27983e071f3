/*
 * Watches device sensors and runs a callback when the phone is shaken, judged either by the size
 * of the linear acceleration or by how far the orientation has moved from its first reading. start
 * gets the SensorManager, builds one ShakeListener, wraps the callback and an unregister step in
 * runnables, and registers the listener for up to three sensors. Between events the listener keeps
 * the latest magnetic-field values and the first angles it saw, and angles are only computed once
 * a magnetic reading has arrived. The returned runnable unregisters the listener, and
 * OneTimeRunnable makes calling it more than once harmless.
 */
package com.didichuxing.publicservice.utils

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.didi.sdk.apm.SystemUtils
import com.didichuxing.publicservice.general.AppUtils
import com.zenvinia.sdk.util.DeviceHookUtils

/**
 * 用于在摇晃的时候做一些事情
 */
object ShakeHelper {
    /**
     * callbackOnce=true每次start只会执行一次（默认）
     * aLimit 加速度 阈值
     * angleLimit 角度变化 阈值
     * callback 摇晃时的回调
     * return 用于结束监听的任务（任务多次执行不出错
     */
    fun start(context:Context, aLimit:Int=15, angleLimit:Int=35, callbackOnce:Boolean=true, callback:()->Unit):Runnable {
        // The cast is nullable, so a missing service takes the NO_OP path instead of throwing.
        val manager = SystemUtils.getSystemService(context, Context.SENSOR_SERVICE) as SensorManager?
        if(manager == null){
            AppUtils.log("ShakeHelpermanager==null")

            // The caller still gets a Runnable to call; it does nothing because nothing was
            // registered.
            return NO_OP
        }

        val listener = ShakeListener(aLimit, angleLimit)

        // Wrapped in OneTimeRunnable so unregistering happens at most once, even if both the
        // caller and a one-shot callback run it; anything thrown while unregistering is swallowed.
        val releaseTask = OneTimeRunnable {
            try {
                manager.unregisterListener(listener)
            }catch(e:Throwable){
            }
        }

        // With callbackOnce, the first shake runs the callback and then unregisters, and any later
        // event is ignored by the ran flag; otherwise every event over a threshold calls back, and
        // the listener stays registered until the returned task runs.
        listener.shakeCallback = if(callbackOnce){
            OneTimeRunnable{
                callback()
                releaseTask.run()
                AppUtils.log("callback invoke")
            }
        }else{
            Runnable{
                callback()
                AppUtils.log("callback invoke")
            }
        }

        // Linear acceleration drives the acceleration check and is polled at the faster game rate;
        // without it, only the angle check can fire.
        val lineASensor = manager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION)
        if(lineASensor!=null) {
            DeviceHookUtils.registerListener(manager, listener, lineASensor, SensorManager.SENSOR_DELAY_GAME)
        }else{
            AppUtils.log("ShakeHelperlineASensor==null")
        }

        val magneticSensor = manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        val aSensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        // The angle check needs both sensors because a rotation matrix takes an accelerometer
        // reading and a magnetic reading; if either sensor is missing, neither is registered.
        if(magneticSensor!=null && aSensor!=null) {
            DeviceHookUtils.registerListener(manager, listener, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL)
            DeviceHookUtils.registerListener(manager, listener, aSensor, SensorManager.SENSOR_DELAY_NORMAL)
        }else{
            AppUtils.log("ShakeHelpermagneticSensor==null || aSensor==null")
        }


        // Returned even when no sensor was registered, in which case running it only makes an
        // unregister call.
        return releaseTask
    }

    private val NO_OP = Runnable {}

    /**
     * The ran flag is set before task runs, so a task that throws or calls run again is not
     * repeated; the flag is a plain var with no synchronization.
     */
    class OneTimeRunnable(task:()->Unit):Runnable{
        val task = task
        var ran = false

        override fun run() {
            if(ran){
                return
            }
            ran = true
            task()
        }
    }

    /**
     * 1.对角度变化：
     * 加速计传感器和电子罗盘传感器结合可以判定手机的姿态角，记录初始的 z、x、y 角度，任一角度变化超过阈值即视为摇晃
     *
     * 2.对加速度的变化：
     * 线性加速度在 x，y，z 轴上的合力超过阈值即视为摇晃
     */
    class ShakeListener(
        /** 加速度阈值
         */
        val accelerationLimit: Int,
        /**
         * 默认 x y z 角度变化为35
         */
        val angleLimit: Int
    ):SensorEventListener{
        /**
         * Holds the latest TYPE_MAGNETIC_FIELD values despite its name, kept by reference to the
         * event's own array.
         */
        var gravity: FloatArray? = null
        /**
         * Baseline [z, x, y] angles in degrees, taken from the first usable accelerometer event
         * and never reset, so every later pose is compared with that first one for as long as the
         * listener lives.
         */
        var initialAngles //用于记录初始值
                : DoubleArray? = null
        /**
         * Set by start before registration; while it is null, crossing a threshold is only logged.
         */
        var shakeCallback: Runnable? = null

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
            AppUtils.log("ShakeHelperonAccuracyChanged error")
        }

        override fun onSensorChanged(e: SensorEvent?) {
            try {
                // A null event throws here and lands in the catch below, which only logs.
                val sensor = e!!.sensor
                val sensortType = sensor.type
                val values = e.values
                if (sensortType == Sensor.TYPE_LINEAR_ACCELERATION) {
                    val x = values!![0]
                    val y = values!![1]
                    val z = values!![2]
                    // Example: x=9, y=12, z=8 gives 81+144+64=289 and a root of 17, which passes
                    // the default limit of 15 and also the logging cut of 10.
                    val finalA = (x * x + y * y + z * z).toDouble() //取平方和
                    val result = Math.sqrt(finalA).toFloat() //得到合力
                    if (result > 10) {
                        AppUtils.log("ShakeHelper加速度变化 finalA=$result")
                    }
                    if (result > accelerationLimit) {
                        //3.根据加速度的灵敏度判断是,可能存在晃动
                        AppUtils.log("ShakeHelper加速度变化 超过阈值 finalA=$result")
                        shakeCallback?.run()
                    }
                } else if (sensortType == Sensor.TYPE_MAGNETIC_FIELD) {
                    gravity = values
                } else if (sensortType == Sensor.TYPE_ACCELEROMETER) {
                    // Accelerometer events that arrive before any magnetic reading are dropped.
                    val grav = gravity ?: return //磁阻的敏度器还没初始化到
                    val R = FloatArray(9)
                    //必须的变量
                    if (!SensorManager.getRotationMatrix(R, null, values, grav)) {
                        return
                    }
                    val orientationValues = FloatArray(3)
                    SensorManager.getOrientation(R, orientationValues)
                    //从弧度转成角度
                    val az = Math.abs(Math.toDegrees(orientationValues[0].toDouble()))
                    val ax = Math.abs(Math.toDegrees(orientationValues[1].toDouble()))
                    val ay = Math.abs(Math.toDegrees(orientationValues[2].toDouble()))
                    val angles = initialAngles
                    if (angles != null) {
                        // Example: baseline z=10 and current z=50 give 40, which is over the
                        // default 35, so the callback fires; with callbackOnce false it fires
                        // again on each event while the pose stays that far away.
                        val zDegree = Math.abs(az - angles[0])
                        val xDegree = Math.abs(ax - angles[1])
                        val yDegree = Math.abs(ay - angles[2])
                        AppUtils.log("ShakeHelper角度变化 z=$zDegree x=$xDegree y=$yDegree")

                        if (zDegree > angleLimit || xDegree > angleLimit || yDegree > angleLimit) {
                            AppUtils.log("ShakeHelper角度变化 超过阈值 z=$zDegree x=$xDegree y=$yDegree")
                            shakeCallback?.run()
                        }
                    } else {
                        initialAngles = doubleArrayOf(az, ax, ay) //记录初次的xyz角度，用来跟后面的角进行比较
                        AppUtils.log("ShakeHelper角度初始值 [z,x,y]=[${initialAngles!![0]},${initialAngles!![1]},${initialAngles!![2]}]")
                    }
                }
            }catch (ex:Throwable){
                AppUtils.log("ShakeHelperonSensorChanged error$ex")
            }
        }
    }
}
