/*
 * Times named performance scenes and reports each one as a single analytics event. timeStart opens
 * a per-scene record in an in-memory map, timeLog appends intermediate steps measured from that
 * start, and timeEnd stamps the end. timeEnd then applies a remote toggle, a scene blacklist and a
 * per-scene sample rate, serializes the steps to JSON and sends the event through Omega. Every
 * step also records whether the app was foreground, using a flag fed by a lifecycle listener.
 * timeLog and timeEnd do nothing for a scene that has no record from timeStart.
 */
package com.zenvinia.sdk.analytics

import com.didi.sdk.app.ActivityLifecycleManager
import com.didi.sdk.logging.LoggerFactory
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.omega.sdk.Omega
import com.didichuxing.omega.sdk.common.record.Event
import com.zenvinia.sdk.analytics.bean.KFAnalyticsConfig
import com.zenvinia.sdk.analytics.bean.KFAnalyticsLogData
import com.zenvinia.sdk.analytics.bean.KFAnalyticsRecord
import com.zenvinia.sdk.analytics.bean.KFAnalyticsRecordInfo

import org.json.JSONArray
import org.json.JSONObject


object KFOnePerformanceAnalytics {

    // 用于获取APP当前状态
    var foregroundFlag = 1

    /**
     * foregroundFlag holds the last state the listener in init delivered. The result is 1 only
     * when that flag is 1 and the lifecycle manager also reports the app active; otherwise it is
     * 0.
     */
    fun getAppState(): Int {
        return if (foregroundFlag == 1 && ActivityLifecycleManager.getInstance().isAppActive) 1 else 0
    }

    // 按场景Id保存的记录
    private val analyticsRecords = hashMapOf<String, KFAnalyticsRecord>()

    // 定义一个日志记录器
    val logger = LoggerFactory.getLogger("OnePerformanceAnalytics", "performance-analytics")

    init {
        // 初始化的时候添加前后台监听
        ActivityLifecycleManager.getInstance().addAppStateListener(ActivityLifecycleManager.AppStateListener { state -> foregroundFlag = state })
    }

    // 删除记录的时候必须调用该方法清除数据
    @JvmStatic
    fun deleteTime(sceneId: String) {
        // Start, end and the log list are cleared on the record object itself before removal, so a
        // record obtained earlier from getAnalyticsMapValue is emptied as well.
        analyticsRecords[sceneId]?.let {
            it.logList?.clear()
            it.start = null
            it.end = null
            analyticsRecords.remove(sceneId)
        }
    }

    @JvmStatic
    fun getAnalyticsMapValue(sceneId: String): KFAnalyticsRecord? {
        return analyticsRecords[sceneId]
    }

    /**
     * @param sceneId: 场景Id对性能进行区分，必填项
     * @param logData 需要记录的数据需要放到KFAnalyticsLogData中，其中info信息必填，refInfo信息和timeStamp可以不传
     *
     * refInfo是说这一步操作有没有参考值
     * 本方法自动获取前后台状态，用于区分前后台切换导致的时间异常
     */
    @JvmStatic
    fun timeLog(sceneId: String, logData: KFAnalyticsLogData) {
        logger.info("timeLog, sceneId = $sceneId, config = $logData")
        // A positive timeStamp supplied by the caller replaces the current time, so a step can
        // carry a time taken earlier.
        val curMs = if (logData.timeStamp > 0L) logData.timeStamp else System.currentTimeMillis()
        val appState = getAppState()
        val mapValue = analyticsRecords[sceneId] ?: return
        var logList = mapValue.logList
        // Steps must fall within (0, 600000] ms of the start; for example, a start at 1000 and a
        // step at 1500 give a duration of 500.
        val duration = curMs - (mapValue.start?.timeStamp ?: 0L)
        if (duration <= 0 || duration > 600000L) {
            logger.error("OnePerformanceAnalytics timeLog, sceneId = $sceneId, duration is illegal")
            return
        }
        // The first step of a scene never gets a reference duration, because there is no earlier
        // step to match.
        if (logList.isNullOrEmpty()) {
            logList = ArrayList<KFAnalyticsLogData>()
            mapValue.logList = logList
            logData.refDuration = null
        } else {
            // 通过参照info来的节点找到数据计算参考时间
            val matchData = logList.firstOrNull { it.info == logData.refInfo }
            if (matchData != null) {
                logData.refDuration = curMs - matchData.timeStamp
            } else {
                logData.refDuration = null
            }
        }
        logData.appState = appState
        logData.timeStamp = curMs
        logData.duration = duration
        logList.add(logData)
        analyticsRecords[sceneId] = mapValue
    }

    /**
     * @param sceneId: 场景Id对性能进行区分，必填项
     * @param config 输入场景当前信息，用于区分多端、多场景
     */
    @JvmStatic
    fun timeStart(sceneId: String, config: KFAnalyticsConfig) {
        logger.info("timeStart, sceneId = $sceneId, config = $config")
        val curMs = System.currentTimeMillis()
        val appState = getAppState()
        // 没有记录时新建，已有记录时清空日志和结束节点后重新设置开始节点
        if (analyticsRecords[sceneId] == null) {
            analyticsRecords[sceneId] = KFAnalyticsRecord()
        }
        val currentRecord = analyticsRecords[sceneId]
        currentRecord?.logList?.clear()
        currentRecord?.end = null
        currentRecord?.start = KFAnalyticsRecordInfo(curMs, config, appState)
    }

    /**
     * 结束节点调用结束埋点，处理完后会清除Map里对应的数据；如果没有对应的start节点则结束节点无效，直接return
     * @param sceneId: 场景Id对性能进行区分，必填项
     * @param config 输入场景当前信息，用于区分多端、多场景
     * @param noise 收集自定义数据
     * @param logData 结束节点的日志数据，可以不传
     */
    @JvmOverloads
    @JvmStatic
    fun timeEnd(
        sceneId: String,
        config: KFAnalyticsConfig? = null,
        noise: Map<String, Any>? = null,
        logData: KFAnalyticsLogData? = null,
    ) {
        logger.info("timeEnd, sceneId = $sceneId, config = $config")
        val curMs = System.currentTimeMillis()
        // 取不到值说明前面start点获取不到，直接返回
        val mapValue = analyticsRecords[sceneId] ?: return
        // 到最后一步就将结束计时点存储起来
        if (mapValue.end == null) {
            mapValue.end = KFAnalyticsRecordInfo(curMs, config)
        } else {
            mapValue.end?.timeStamp = curMs
            mapValue.end?.config = config
        }
        // 记录结束时的app前后台状态
        val appState = getAppState()
        mapValue.end?.appState = appState
        analyticsRecords[sceneId] = mapValue
        // 最后上报的时候 调用采样率 并且黑名单进行判断
        val toggle = Apollo.getToggle("passenger_performance_analytics_sample_control")
        if (!toggle.allow()) {
            logger.info("report, sceneId = $sceneId, toggle is disallow")
            deleteTime(sceneId)
            return
        }
        val blackListString = toggle.experiment.getStringParam("black_scenes", "")
        // The blacklist is comma-separated and matched exactly without trimming, so the entry " b"
        // in "a, b" does not match scene "b".
        val blackList = blackListString.split(",")
        if (blackList.isNotEmpty() && blackList.any { it == sceneId }) {
            logger.info("report, sceneId = $sceneId, hit blacklist")
            deleteTime(sceneId)
            return
        }
        // 不在黑名单里进行下一步流程，获取采样率
        val sampleParam = toggle.experiment.getDoubleParam(sceneId, 1.0)
        val recordMap = analyticsRecords[sceneId]
        if (recordMap == null) {
            deleteTime(sceneId)
            return
        }
        val finalDuration =
            (recordMap.end?.timeStamp ?: 0L) - (recordMap.start?.timeStamp ?: 0L)
        // Applies the same (0, 600000] ms window as timeLog, here to end minus start.
        if (finalDuration <= 0 || finalDuration > 600000L) {
            logger.info("report, sceneId = $sceneId, duration is illegal")
            deleteTime(sceneId)
            return
        }
        val startExtraInfo = JSONObject().apply {
            put("app_state", recordMap.start?.appState ?: 1)
        }.toString()
        val endExtraInfo = JSONObject().apply {
            put("app_state", recordMap.end?.appState ?: 1)
        }.toString()
        // 判断是否需要执行最后节点间差值处理
        val logList = recordMap.logList
        val endTimeStamp = recordMap.end?.timeStamp ?: 0L
        val startTimeStamp = recordMap.start?.timeStamp ?: 0L
        // needEnd is true when no logData is passed or its refInfo is non-empty. In that case a
        // synthetic "end" entry is appended and any passed logData is not added, so only logData
        // with null or empty refInfo reaches the else branch.
        val needEnd = !logData?.refInfo.isNullOrEmpty() || logData == null
        // 没有logData或refInfo不为空时追加end节点，参考时间用上一个节点计算
        if (needEnd) {
            val lastRefData = logList?.lastOrNull()
            // Measures the gap since the last logged step; a last step at 1500 and an end at 2100
            // give 600, and with no steps the gap is measured from 0.
            val refLastDura = (recordMap.end?.timeStamp
                ?: 0L) - (lastRefData?.timeStamp ?: 0L)
            val endLog = KFAnalyticsLogData(
                recordMap.end?.timeStamp ?: 0L,
                null,
                getAppState(),
                refLastDura,
                endTimeStamp - startTimeStamp,
                "end"
            )
            logList?.add(endLog)
        } else if (logData != null) {
            // 通过参照info来的节点找到数据计算参考时间
            val matchData = logList?.firstOrNull { it.info == logData.refInfo }
            if (matchData != null) {
                logData.refDuration = endTimeStamp - matchData.timeStamp
            } else {
                logData.refDuration = null
            }
            logData.appState = getAppState()
            logData.timeStamp = endTimeStamp
            logData.duration = endTimeStamp - startTimeStamp
            logList?.add(logData)
        }
        // Each entry becomes an object with info, duration, ref_duration, ref_info and extra_info,
        // where extra_info is a nested JSON string holding app_state. A null value leaves its key
        // out, and an empty or null list yields an empty string.
        val logsStr = if (logList.isNullOrEmpty()) "" else {
            JSONArray().apply {
                logList.forEach {
                    put(JSONObject().apply {
                        put("info", it.info)
                        put("duration", it.duration)
                        put("ref_duration", it.refDuration)
                        put("extra_info", JSONObject().apply {
                            put("app_state", it.appState)
                        }.toString())
                        put("ref_info", it.refInfo)
                    })
                }
            }.toString()
        }
        val trackEvent =
            Event("tech_performance_bt", "端核心性能指标记录").apply {
                putAllAttrs(
                    mapOf(
                        "id" to sceneId,
                        "start_info" to recordMap.start?.config?.info,
                        "end_info" to recordMap.end?.config?.info,
                        "duration" to finalDuration,
                        "logs" to logsStr,
                        "start_extra_info" to startExtraInfo,
                        "end_extra_info" to endExtraInfo,
                        "extra_noise" to (noise?.toString() ?: ""),
                    )
                )
            }
        logger.info("OnePerformanceAnalytics report, sceneId = $sceneId, trackSample, sample is $sampleParam ,event is $trackEvent")
        Omega.trackEventSampled(trackEvent, sampleParam.toFloat())
        deleteTime(sceneId)
    }
}
