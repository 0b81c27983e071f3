/*
 * Picks the track-upload gather and upload intervals for the current order status from remote
 * experiment parameters and keeps them in two shared fields. Each frequency is read as whole
 * seconds, multiplied by 1000 and matched against the millisecond value of a TrackOptions mode. An
 * unmatched value falls back to NEVER for gathering and to HIGH_FREQUENCY for uploading.
 * updateUploadPositionParam must run before KFSFCUploadPosition.startUpload, which reads the two
 * fields when it builds its options.
 */
package com.lorretro.sfcar.business.position

import com.didi.trackupload.sdk.TrackOptions
import com.didi.travel.sdk.common.DTSFCFlowStatus
import com.zenvinia.sdk.util.ApolloUtil
import com.zenvinia.sdk.util.LogUtil

/**
 * 定位参数
 */
object KFSFCUploadParams {
    private const val millisPerUnit = 1000

    /**
     * Shared with KFSFCUploadPosition and changed only by updateUploadPositionParam, so
     * startUpload sees NEVER and HIGH_FREQUENCY until a non-null status arrives.
     */
    var mGatherIntervalMode: TrackOptions.GatherIntervalMode = TrackOptions.GatherIntervalMode.NEVER
    var mUploadIntervalMode: TrackOptions.UploadIntervalMode = TrackOptions.UploadIntervalMode.HIGH_FREQUENCY

    // gatherIndex
    private fun toGatherIntervalMode(gatherFraquency: Int) : TrackOptions.GatherIntervalMode {
        LogUtil.fi("getGatherIntervalMode gatherFraquency = $gatherFraquency")
        // Seconds become milliseconds, so 5 becomes 5000L; it is then compared with each entry's
        // value() in declaration order, and the first match wins.
        val gatherFraquencyLong = (gatherFraquency * millisPerUnit).toLong()
        for (value in TrackOptions.GatherIntervalMode.entries) {
            if (value.value() == gatherFraquencyLong) {
                return value
            }
        }
        return TrackOptions.GatherIntervalMode.NEVER
    }
    // sendIndex
    private fun toUploadIntervalMode(sendFrequency: Int) : TrackOptions.UploadIntervalMode? {
        LogUtil.fi("getIntervalMode sendFrequency = $sendFrequency")
        val sendFrequencyLong = (sendFrequency * millisPerUnit).toLong()
        for (value in TrackOptions.UploadIntervalMode.entries) {
            if (value.value() == sendFrequencyLong) {
                return value
            }
        }
        // Null lets each caller choose its own fallback.
        return null
    }

    // 获取后台采集频率
    val backGroundReportTime: Int
        get() = ApolloUtil.getApolloExperimentValue(
            "order_trackupload",
            "backGroundReportTime",
            0
        )

    // 订单行程中采集频率
    val onserviceGatherFrequency: TrackOptions.GatherIntervalMode
        get() {
            // Read again on every access, so a changed experiment value takes effect at the next
            // status update. The default -1 becomes -1000 ms and falls back to NEVER unless some
            // mode has that value.
            val gatherIndex = ApolloUtil.getApolloExperimentParam(
                "order_trackupload",
                "sendLocatetFrequency", -1
            )
            return toGatherIntervalMode(gatherIndex)
        }
    // 订单行程中上报频率
    val onserviceReportFrequency: TrackOptions.UploadIntervalMode?
        get() {
            // The default 9 means 9000 ms; if no upload mode matches it, the getter yields null.
            val sendIndex = ApolloUtil.getApolloExperimentParam(
                "order_trackupload",
                "sendReportFrequency", 9
            )
            return toUploadIntervalMode(sendIndex)
        }

    // 只要订单状态发生更新， 就去主动通知端上更新上报间隔
    fun updateUploadPositionParam(orderStatus: DTSFCFlowStatus?) {
        // A null status leaves both fields as they were.
        orderStatus?.let {
            // Relies on the status ordering, so every status up to and including DriverArrived
            // uses the pickup keys.
            if (orderStatus <= DTSFCFlowStatus.KFSFCFlowStatus_DriverArrived) {
                val sendPickIndex = ApolloUtil.getApolloExperimentParam(
                    "order_trackupload",
                    "pickReporFrequency",
                    9)
                mUploadIntervalMode = toUploadIntervalMode(sendPickIndex) ?: TrackOptions.UploadIntervalMode.HIGH_FREQUENCY
                val pickLocateIndex = ApolloUtil.getApolloExperimentParam(
                    "order_trackupload",
                    "pickLocateFrequency",
                    -1)
                mGatherIntervalMode = toGatherIntervalMode(pickLocateIndex)

            } else if (orderStatus == DTSFCFlowStatus.KFSFCFlowStatus_TripBegun) {
                // Only TripBegun, the trip itself, uses the on-service keys.
                mUploadIntervalMode = onserviceReportFrequency ?: TrackOptions.UploadIntervalMode.HIGH_FREQUENCY
                mGatherIntervalMode = onserviceGatherFrequency
            } else {
                // 其他状态高频
                mUploadIntervalMode = TrackOptions.UploadIntervalMode.HIGH_FREQUENCY
                // The trip's end and every later status fall back to high-frequency
                // upload with no gathering.
                mGatherIntervalMode = TrackOptions.GatherIntervalMode.NEVER
            }
        }
    }

}
