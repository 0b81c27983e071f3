/*
 * Runs a native VDR/ESKF positioning engine on the shared "VDR" dispatcher thread and passes each
 * fused location it reports to three sets of callbacks. start and stop check and set an
 * AtomicBoolean on the caller's thread, while the native work runs later as tasks posted to the
 * dispatcher. Each location from the native side must pass a NaN check and a coordinate check.
 * Only then does it reach the location listeners, followed by the slope and low-confidence
 * callbacks decoded from its VDR extra. All callbacks live in copy-on-write sets, so adding one
 * twice has no effect and iteration can overlap with adds and removes.
 */
package com.didi.flp.v3

import androidx.annotation.Keep

import com.didi.flp.utils.OmegaUtils
import com.didi.flp.v3.jni.JniUtils
import com.didi.flp.v3.jni.NativeUtils
import com.didi.vdr.Config
import com.didichuxing.bigdata.dp.locsdk.common.DLocation
import com.didichuxing.bigdata.dp.locsdk.common.DLocationExtraVDRInfo
import com.didichuxing.bigdata.dp.locsdk.common.DLocationListener
import com.didichuxing.bigdata.dp.locsdk.common.DLocationPlugin
import com.didichuxing.bigdata.dp.locsdk.common.ext.isNaNError
import com.didichuxing.bigdata.dp.locsdk.common.ext.locCorrect
import com.didichuxing.bigdata.dp.locsdk.common.log.LogHelper
import com.didichuxing.foundation.spi.annotation.ServiceProvider

import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Description: 隧道定位插件
 *
 */
@Keep
@ServiceProvider(value = [DLocationPlugin::class], alias = "alias_didi_vdr")
class VDRLocationPlugin : DLocationPlugin {


    /**
     * 隧道定位状态回调接口
     */
    interface SlopeStatusCallBack {

        fun onSlope(slopeStatus: SlopeStatusEnum)
    }

    /**
     * 隧道状态枚举类
     */
    enum class SlopeStatusEnum {
        TUNNEL_OUT,
        TUNNEL_IN
    }

    /**
     * 是否处于低精状态回调接口
     */
    interface LowConfidenceStatusCallBack {

        fun onStatus(lowConfidenceStatusEnum: LowConfidenceStatusEnum)
    }

    /**
     * 低精状态枚举类
     */
    enum class LowConfidenceStatusEnum {
        LOW,
        HIGH
    }

    /**
     * The running flag guards start and stop so that repeated calls post no extra native tasks.
     */
    private val isRunning: AtomicBoolean by lazy { AtomicBoolean(false) }

    private val mDLocationListenerList by lazy {
        CopyOnWriteArraySet<DLocationListener>()
    }

    private val mSlopeStatusCallBackList by lazy {
        CopyOnWriteArraySet<SlopeStatusCallBack>()
    }
    private val mLowConfidenceStatusCallBackList by lazy {
        CopyOnWriteArraySet<LowConfidenceStatusCallBack>()
    }

    /**
     * Only the running flag is cleared here and no stopVDR task is posted, so a later start posts
     * the full init sequence again.
     */
    override fun destroy() {
        super.destroy()
        isRunning.set(false)
    }

    override fun getServiceProvider(): ServiceProvider? {
        return super.getServiceProvider()
    }

    /**
     * When running, stop's task is posted before start's; when stopped, only start takes effect.
     */
    override fun reStart() {
        stop()
        start()
    }

    /**
     * The listener is removed both from the parent's registry and from the local set that
     * locationOutPutStrategy iterates.
     */
    override fun removeLocationListener(locationListener: DLocationListener) {
        super.removeLocationListener(locationListener)
        mDLocationListenerList.remove(locationListener)
    }

    fun removeLowConfidenceStatusCallBack(lowConfidenceStatusCallBack: LowConfidenceStatusCallBack) {
        mLowConfidenceStatusCallBackList.remove(lowConfidenceStatusCallBack)
    }

    fun removeSlopeStatusCallBack(slopeStatusCallBack: SlopeStatusCallBack) {
        mSlopeStatusCallBackList.remove(slopeStatusCallBack)
    }

    /**
     * Set semantics mean a listener registered twice still gets one onLocationChanged call per
     * location.
     */
    override fun setLocationListener(locationListener: DLocationListener) {
        super.setLocationListener(locationListener)
        mDLocationListenerList.add(locationListener)
    }

    fun setLowConfidenceStatusCallBack(lowConfidenceStatusCallBack: LowConfidenceStatusCallBack) {
        mLowConfidenceStatusCallBackList.add(lowConfidenceStatusCallBack)
    }

    fun setSlopeStatusCallBack(slopeStatusCallBack: SlopeStatusCallBack) {
        mSlopeStatusCallBackList.add(slopeStatusCallBack)
    }

    override fun start() {
        if (isRunning.get()) {
            return
        }
        // Init, engine start and registration of the native listener run in this order on the
        // dispatcher thread, so fused locations arrive only after the engine is initialised.
        eskfWorkThreadDispatcher.post {
            LogHelper.forceLogBamai("ESKF start isMinSystem=${Config.isNeedUseEskfMinSystem},IS_DEBUG=false")

            JniUtils.initWrapper(-2, false, Config.isNeedUseEskfMinSystem)

            JniUtils.startVDR()

            NativeUtils.setFuseLocNativeListener(object : NativeUtils.FuseLocListener4Native{
                override fun onFuseLocChanged(location: DLocation?) {
                    // notify listener
                    locationOutPutStrategy(location)
                }
            })
        }
        // The flag is set before the posted task runs, so an immediate stop still sees the engine
        // as running and queues stopVDR behind the start task.
        isRunning.set(true)
    }

    override fun stop() {
        if (!isRunning.get()) {
            return
        }
        eskfWorkThreadDispatcher.post {
            LogHelper.forceLogBamai("ESKF stop")

            JniUtils.stopVDR()
        }
        isRunning.set(false)
    }

    /**
     * A null location skips both checks and reaches no listener; its VDR extra is null, so neither
     * when matches and no status callback fires either.
     */
    private fun locationOutPutStrategy(location: DLocation?) {

        // Locations containing NaN are tracked with the "Nan" tag and dropped before any callback
        // sees them.
        if (location != null && location.isNaNError()) {
            LogHelper.forceLogBamai("[ESKF] --> DLocation isNaNError")
            OmegaUtils.trackNan(
                "Nan",
                location
            )
            return
        }
        //经纬度未坐标系转换
        if (location != null && !location.locCorrect()) {
            LogHelper.forceLogBamai("[ESKF] --> DLocation locCorrect")
            OmegaUtils.trackNan(
                "Correct",
                location
            )
            return
        }
        // With two location listeners and one slope callback, one valid fix gives two
        // onLocationChanged calls, then one onSlope call.
        for (locationListener in mDLocationListenerList) {
            location?.let {
                locationListener.onLocationChanged(it)
            }
        }

        for (slopeStatusCallBack in mSlopeStatusCallBackList) {
            val locationVDRInfo = location?.getDLocationExtra(
                DLocationExtraVDRInfo::class.java
            )
            // The VDR extra is read again for each callback; a missing extra or any value other
            // than 0 or 1 notifies nothing.
            when (locationVDRInfo?.slopeStatus) {
                0 -> slopeStatusCallBack.onSlope(SlopeStatusEnum.TUNNEL_OUT)
                1 -> slopeStatusCallBack.onSlope(SlopeStatusEnum.TUNNEL_IN)
            }
        }

        for (lowConfidenceStatusCallBack in mLowConfidenceStatusCallBackList) {
            val locationVDRInfo = location?.getDLocationExtra(
                DLocationExtraVDRInfo::class.java
            )
            when (locationVDRInfo?.lowConfidenceStatus) {
                // The mapping is reversed from the enum order: 0 reports HIGH and 1 reports LOW.
                0 -> lowConfidenceStatusCallBack.onStatus(LowConfidenceStatusEnum.HIGH)
                1 -> lowConfidenceStatusCallBack.onStatus(LowConfidenceStatusEnum.LOW)
            }
        }

    }

    companion object {
        /**
         * instance always returns this one object, created when the companion is first
         * initialised.
         */
        private val vdrLocationPlugin = VDRLocationPlugin()

        val instance: VDRLocationPlugin
            get() = vdrLocationPlugin
    }


}
