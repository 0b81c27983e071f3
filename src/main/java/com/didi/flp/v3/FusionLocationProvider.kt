/*
 * Drives a location provider from a dedicated "FLP_V3" HandlerThread: start() spawns the thread,
 * and once its looper is ready it initializes the sensor trace and sensor managers and posts the
 * start of VDRLocationPlugin, which reports fused fixes to dLocationListener. Raw GPS fixes enter
 * through updateGPS, go to LocationDataCenter, and are either held behind a 1500 ms timer
 * (eskfLostRunnable) or passed straight to the FLPLocationListener. Fused fixes get strategy
 * strings in their extras, go to the same listener and cancel that timer. Route, RG, Wi-Fi, stop,
 * order-stage, GPS and GNSS inputs are dropped until start() has run, and stop() tears down the
 * pipeline so start() can run again.
 */
package com.didi.flp.v3

import android.content.Context
import android.location.GnssStatus
import android.location.GpsStatus
import android.location.Location
import android.os.Handler
import android.os.HandlerThread
import android.util.Log

import com.didi.flp.FLPLocationListener
import com.didi.flp.FLPNlpManager
import com.didi.flp.events.HawiisdkEventSetSlopeStatus
import com.didi.flp.events.HawiisdkEventSetTunnelFlag
import com.didi.flp.utils.StringUtils
import com.didi.vdr.VDRApolloProxy
import com.didi.vdr.VDRSensorTraceManager
import com.didi.vdr.entity.GeoPoint
import com.didi.vdr.entity.VDRLinkInfo
import com.didichuxing.bigdata.dp.locsdk.common.DLocation
import com.didichuxing.bigdata.dp.locsdk.common.DLocationError
import com.didichuxing.bigdata.dp.locsdk.common.DLocationListener
import com.didichuxing.bigdata.dp.locsdk.common.DidiWifiLocation
import com.didichuxing.bigdata.dp.locsdk.common.log.LogHelper

import org.greenrobot.eventbus.EventBus

class FusionLocationProvider(val context: Context) : com.didi.flp.FusionLocationProvider() {

    @Volatile
    private var workHandler: Handler? = null
    /**
     * Marks the current worker; onLooperPrepared checks itself against it, so a thread whose
     * start() was undone by stop() quits instead of initializing.
     */
    private var workThread: HandlerThread? = null
    private var started: Boolean = false
    /**
     * Set by the worker's uncaught-exception handler; once true, updateGPS skips the timer path
     * and forwards each raw fix directly.
     */
    private var flpThreadThrowsException = false

    private var mTunnelFlag: Int = 0          //隧道标志
    private var mSlopeStatus: Int = 0

    /**
     * Latest raw fix held back by updateGPS; eskfLostRunnable forwards it if no fused fix arrives
     * in time.
     */
    private var lastSystemLocation: Location? = null
    private var flpLocationListener: FLPLocationListener? = null
    /**
     * Fed into the simplified strategy string of each fused fix.
     */
    private var didiWifiLocation: DidiWifiLocation? = null

    override fun setVDRInertialConfig(enabled: Boolean, inertialConfigs: Map<String, String>?) {
    }

    override fun updateNmeaInfo(timestampMs: Long, nmeaGsv: String?) {

    }

    override fun updateBluetoothLoc(bluetoothLoc: Location?) {

    }

    /**
     * Not gated by started: it posts the event, caches the value for strategy strings and passes
     * it to the sensor trace.
     */
    override fun setTunnelFlag(tunnelFlag: Int) {
        EventBus.getDefault().post(HawiisdkEventSetTunnelFlag(tunnelFlag))
        this.mTunnelFlag = tunnelFlag
        VDRSensorTraceManager.getInstance().setTunnelFlag(tunnelFlag)
    }

    override fun getTunnelFlag(): Int {
        return this.mTunnelFlag
    }

    override fun setSlopeStatus(slopeStatus: Int) {
        EventBus.getDefault().post(HawiisdkEventSetSlopeStatus(slopeStatus))
        this.mSlopeStatus = slopeStatus
        VDRSensorTraceManager.getInstance().setSlopeStatus(slopeStatus)
    }

    override fun setTunnelGeoPoints(geoPoints: Array<GeoPoint>?) {

    }

    override fun setNaviStopInfo(stopTag: Int) {
        if (started)
            LocationDataCenter.setNaviStopInfo(stopTag)
    }

    /**
     * A null loc is not sent to LocationDataCenter but still clears the cached value used in
     * strategy strings; before start() both steps are skipped.
     */
    override fun setDidiWifiLocation(loc: DidiWifiLocation?) {
        if (started) {
            if (loc != null) {
                LocationDataCenter.setDidiWifiLocation(loc)
            }
            didiWifiLocation = loc
        }
    }

    override fun setRGData(rgData: ByteArray?) {
        if (started && rgData != null) {
            LocationDataCenter.setRGData(rgData)
        }
    }

    override fun setMMInfo(tunnelInfo: VDRLinkInfo?) {

    }

    override fun getLastMMInfo(): VDRLinkInfo? {
        return null
    }

    @Deprecated("Deprecated in Java")
    override fun setNLPModel(nlpModel: FLPNlpManager.INLPModel?) {
    }

    override fun setUid(uid: String?) {
        VDRSensorTraceManager.getInstance().setUID(uid)
    }

    @Synchronized
    override fun setFLPLocationListener(locationListener: FLPLocationListener?) {
        this.flpLocationListener = locationListener
    }

    override fun updateRouteIds(routeIds: LongArray?, currentRouteId: Long) {
        if (started) {
            LocationDataCenter.updateRouteIds(routeIds, currentRouteId)
        }
    }

    override fun onDriverStateChanged(orderStage: Int, OrderStatus: String?, orderID: String?) {
        if (started) {
            VDRSensorTraceManager.getInstance().setOrderId(orderStage, orderID)
            LocationDataCenter.setOrderStageInfo(orderStage)
        }
    }


    /**
     * Returns at once while started. The real setup runs later in onLooperPrepared, so started is
     * true before initialization finishes and workHandler stays null until then.
     */
    @Synchronized
    override fun start() {
        if (started) {
            return
        }

        val handlerThread = object : HandlerThread("FLP_V3") {
            override fun onLooperPrepared() {
                // Holding the provider's monitor keeps this setup from interleaving with stop() or
                // another start().
                synchronized(this@FusionLocationProvider) {
                    // stop() clears workThread; if it ran before this looper was ready, the stale
                    // thread quits here instead of starting the plugin after teardown.
                    if (workThread !== this) {
                        quit()
                        return
                    }
                    val workHandler = Handler(looper)

                    VDRSensorTraceManager.getInstance().init(context, workHandler)
                    VDRSensorManager.getInstance().init(context)
                    VDRSensorManager.getInstance().setWorkHandler(eskfWorkThreadDispatcher.handler)

                    // Posted so plugin start and listener registration run on the worker thread
                    // after this callback has returned.
                    workHandler.post(object : Runnable {
                        override fun run() {
                            VDRLocationPlugin.getInstance().start()
                            VDRLocationPlugin.getInstance().setLocationListener(dLocationListener)
                            LocationDataCenter.startIMUListenerV3()
                        }
                    })

                    this@FusionLocationProvider.startSensorTrace()

                    // Assigned last, so other threads see a non-null handler only after the setup
                    // work has been queued.
                    this@FusionLocationProvider.workHandler = workHandler
                }
            }
        }

        // A throw on the worker is logged and sets flpThreadThrowsException, which switches
        // updateGPS to direct forwarding.
        handlerThread.uncaughtExceptionHandler = object : Thread.UncaughtExceptionHandler {
            override fun uncaughtException(t: Thread, e: Throwable) {
                LogHelper.forceLogBamai("[FusionLocationProvider]   => " + Log.getStackTraceString(
                        e))
                flpThreadThrowsException = true
            }
        }

        workThread = handlerThread
        handlerThread.start()

        started = true
    }

    /**
     * Tracing starts only when VDRApolloProxy gives a positive sample time; zero or less leaves it
     * off, and an exception is logged rather than thrown so start-up goes on.
     */
    @Synchronized
    fun startSensorTrace() {
        try {
            val maxTraceTime = VDRApolloProxy.getVDRNewTraceSampleTime()
            StringUtils.force2Bamai("mVDRSensorTraceManager new trace max time=$maxTraceTime")
            if (maxTraceTime > 0) {
                VDRSensorTraceManager.getInstance().setMaxTraceTime(maxTraceTime)
                StringUtils.force2Bamai("mVDRSensorTraceManager start")
                VDRSensorTraceManager.getInstance().start()
            }
        } catch (e1: Exception) {
            StringUtils.force2Bamai(Log.getStackTraceString(e1))
        }
    }

    /**
     * Stops the plugin and IMU listener first, then removes pending work, including any scheduled
     * eskfLostRunnable, and quits the looper; clearing workThread also makes a worker that is not
     * yet prepared quit itself.
     */
    @Synchronized
    override fun stop() {
        if (!started) {
            return
        }

        VDRLocationPlugin.getInstance().stop()
        VDRLocationPlugin.getInstance().removeLocationListener(dLocationListener)
        LocationDataCenter.stopIMUListenerV3()
        stopSensorTrace()

        if (workHandler != null) {
            workHandler!!.removeCallbacksAndMessages(null)
        }
        if (workHandler != null && workHandler!!.looper != null) {
            workHandler!!.looper.quit()
        }

        workHandler = null
        workThread = null
        started = false
    }

    @Synchronized
    fun stopSensorTrace() {
        VDRSensorTraceManager.getInstance().stop()
        StringUtils.force2Bamai("[FLP.VDR] --> stop sensor trace at " + System.currentTimeMillis())
    }

    /**
     * Receives fused fixes from VDRLocationPlugin, adds two strategy strings built from the
     * current slope, tunnel and Wi-Fi state, and forwards the fix; cancelling eskfLostRunnable
     * drops the pending raw fix.
     */
    private val dLocationListener = object : DLocationListener {
        override fun onLocationChanged(dLocation: DLocation) {
            dLocation.extraInfo?.putString("bundle_key_flp_strategy",
                    StringUtils.generateExtendStringV3(dLocation))

            dLocation.extraInfo?.putString("bundle_key_flp_simplified_strategy",
                    StringUtils.generateSimplifiedExtendStringV3(
                            dLocation, mSlopeStatus, mTunnelFlag,
                            null,
                            didiWifiLocation))

            flpLocationListener?.onDLocationChanged(dLocation)

            workHandler?.removeCallbacks(eskfLostRunnable)
        }

        override fun onLocationError(dLocationError: DLocationError?) {
            LogHelper.forceLogBamai("[FusionLocationProvider] onLocationError => " + dLocationError?.errorMessage)
        }
    }

    /**
     * Each non-null fix after start() goes to LocationDataCenter. If the worker is alive,
     * isESKFThreadException is false and eskfWorkThreadDispatcher is alive, the fix is only stored
     * and the 1500 ms timer rearmed: a fix at t=0 schedules t=1500, one at t=1000 moves it to
     * t=2500, and a fused fix at t=1200 cancels it. Otherwise the raw fix reaches the listener at
     * once.
     */
    override fun updateGPS(location: Location?) {
        if (started && location != null) {
            LocationDataCenter.updateGps(location)

            if (!flpThreadThrowsException) {
                val handler = workHandler
                val looper = handler?.looper
                val thread = looper?.thread

                // This passes only when the worker thread is set up and alive; otherwise the
                // fix falls through to raw forwarding.
                if (handler != null && looper != null && thread != null && thread.isAlive) {
                    if (!isESKFThreadException && eskfWorkThreadDispatcher.isAlive) {
                        workHandler?.removeCallbacks(eskfLostRunnable)
                        workHandler?.postDelayed(eskfLostRunnable, lostDelayMillis)

                        lastSystemLocation = location
                        return
                    }
                }
            }
            flpLocationListener?.onLocationChanged(location)
        }
    }

    override fun updateGnssStatus(gnssStatus: GnssStatus?, timestamps: Long) {
        if (started) {
            VDRSensorTraceManager.getInstance().updateGnssStatus(gnssStatus)
        }
    }

    @Suppress("DEPRECATION")
    override fun updateGpsStatus(gpsStatus: GpsStatus?, timestamps: Long) {
        if (started) {
            VDRSensorTraceManager.getInstance().updateGpsStatus(gpsStatus)
        }
    }

    /**
     * Runs only after 1500 ms with no new raw fix rearming it and no fused fix cancelling it, then
     * forwards the last held raw fix.
     */
    private val eskfLostRunnable = object : Runnable {
        override fun run() {
            StringUtils.force2Bamai("[FLP] --> lost eskf!")
            lastSystemLocation?.let {
                flpLocationListener?.onLocationChanged(it)
            }
        }
    }

    /**
     * Delay in milliseconds that updateGPS uses when scheduling eskfLostRunnable.
     */
    private val lostDelayMillis: Long = 1500

    override fun destroyFLP() {
    }
}
