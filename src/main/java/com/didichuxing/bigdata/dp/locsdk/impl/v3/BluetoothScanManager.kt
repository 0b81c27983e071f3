/*
 * Decides when to start a Bluetooth scan and reads back recent scan results. tryBlueScanV2
 * throttles attempts and picks a recent location, then passes it to scanIfInFence. scanIfInFence
 * compares that location with fence points parsed from remote parameters and starts the
 * BluetoothMonitor scan when it is near one. The singleton shares the lazily fetched parameters
 * and the parsed fence cache between calls. getNewBlueScanResult uses the same parameters' time
 * window and count threshold.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location

import com.telvevan.common.tracesdk.ApolloProxy
import com.telvevan.common.tracesdk.BluetoothMonitor
import com.telvevan.common.tracesdk.LocInfoProtoBuf.BluetoothInfo
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.LogHelper
import com.didichuxing.bigdata.dp.locsdk.Utils

open class BluetoothScanManager(val context: Context) {

    /**
     * Requested on first access and then reused for the life of the instance, so this class never
     * sees later parameter changes.
     */
    val bluetoothParams: ApolloProxy.BluetoothParams by lazy {
        ApolloProxy.getInstance().requestBluetoothParams()
    }


    @SuppressLint("StaticFieldLeak")
    companion object {

        @Volatile
        private var instance: BluetoothScanManager? = null

        /**
         * Double-checked locking on a volatile field creates one instance. It keeps only the
         * application context, and the context passed to later calls is ignored.
         */
        fun getInstance(context: Context): BluetoothScanManager {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = BluetoothScanManager(context.applicationContext)
                    }
                }
            }
            return instance!!
        }
    }

    private var lastScanTime = 0L
    /**
     * Filled by parseScanFences. Once it is non-empty it is returned as is, and the fence string
     * is no longer read.
     */
    private val cachedScanFences = arrayListOf<Location>()


    @Synchronized
    fun scanIfInFence(location: DIDILocation) {
        val scanFencesList = parseScanFences(bluetoothParams.scanFences)
        if (scanFencesList.isEmpty()) {
            LogHelper.forceLogBamai("blueScanV2 fail: scanFencesList isEmpty")
            return
        }
        // Stops at the first fence closer than the threshold. The log after the loop runs only
        // when no fence matched.
        scanFencesList.forEach {
            if (location.distanceTo(it.longitude, it.latitude) < bluetoothParams.scanFencesDistThreshold) {
                try {
                    BluetoothMonitor.getInstance(context).startScan()
                    BluetoothMonitor.getInstance(context).clearLastStartTime()
                    LogHelper.forceLogBamai("blueScanV2 setBluetoothListener success")
                } catch (e: Exception) {
                    LogHelper.forceLogBamai("blueScanV2 setBluetoothListener fail:" + e.message)
                }
                return
            }
        }
        LogHelper.forceLogBamai("离开扫描区域")
    }


    // 格式: 经度,纬度;经度,纬度 ..., 解析结果会被缓存
    fun parseScanFences(scanFences: String?): ArrayList<Location> {
        if (cachedScanFences.isNotEmpty()) {
            return cachedScanFences
        }
        // Input with no semicolon, such as a single "116.3,39.9" point, yields no fences. The list
        // then stays empty, so parsing is tried again on the next call.
        if (!scanFences.isNullOrEmpty() && scanFences.length > 0 && scanFences.contains(";")) {
            val fences = scanFences.split(";")
            fences.forEach { item ->
                if (item.contains(",")) {
                    val fencePoint = item.split(",")
                    if (fences.size > 1) {
                        val newLocation = Location("gps")
                        // Pairs with a non-numeric part are dropped; for "116.3,39.9;abc,1" only
                        // the first point is kept.
                        val longitude = fencePoint[0].toDoubleOrNull()
                        val latitude = fencePoint[1].toDoubleOrNull()
                        if (longitude != null && latitude != null) {
                            newLocation.longitude = longitude
                            newLocation.latitude = latitude
                            cachedScanFences.add(newLocation)
                        }
                    }
                }
            }
        }
        return cachedScanFences
    }

    // 获取最新的蓝牙信息
    fun getNewBlueScanResult(): List<BluetoothInfo.Bluetooth> {
        val bluetoothParams = bluetoothParams
        if (bluetoothParams != null) {
            return BluetoothMonitor.getInstance(context).getNewBleBluetonthList(
                bluetoothParams.bleTimeWindowInSeconds,
                bluetoothParams.bleGetCountThreshold
            )
        }
        // Returns an empty list when no parameters are available.
        return listOf()
    }

    // 在扫描栅栏内时启动蓝牙扫描, 30s 内最多尝试一次
    @Synchronized
    fun tryBlueScanV2() {
        val curTime = System.currentTimeMillis()
        // Ignores attempts within 30 seconds of the last one. For example, calls at 0 s and 20 s
        // run only once, and a call at 31 s runs again.
        if (curTime - lastScanTime < 30 * 1000) { // 30s
            return
        }
        // Set before the enable, running-state and permission checks, so a rejected attempt still
        // starts a new 30-second window.
        lastScanTime = curTime
        if (context != null && bluetoothParams.isScanFencesEnable > 0) {
            // GCJ02
            if (!BluetoothMonitor.getInstance(context).isStart && Utils.isPermissionAllowAPTrace(context)) {
                // (1)有效的GPS、FLP 缓存值
                val validGPSFLPLocation = GPSFLPUnifier.getInstance().validGPSFLPLocation
                // A cached GPS/FLP fix takes priority. The network fix is read only when no such
                // fix exists, not when the fix lacks a GCJ-02 value.
                if (validGPSFLPLocation != null) {
                    val locationGCJ02 = validGPSFLPLocation.locationGCJ02
                    if (locationGCJ02 != null) {
                        scanIfInFence(locationGCJ02)
                    }
                } else {
                    // (2)最后一次的WIFI或基站网络定位值
                    val lastWifiLocData = DIDINLPManager.getInstance(context).lastWifiLocData
                    // Accepts only network fixes that come from Wi-Fi or cell sources.
                    if (lastWifiLocData != null && (lastWifiLocData.source == DIDILocation.SOURCE_NLP_WIFI || lastWifiLocData.source == DIDILocation.SOURCE_NLP_CELL)) {
                        scanIfInFence(lastWifiLocData)
                    }
                }
            }
        }
    }
}
