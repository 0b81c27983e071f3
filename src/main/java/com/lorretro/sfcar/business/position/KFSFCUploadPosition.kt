/*
 * Runs one passenger track client that uploads locations with the intervals held in
 * KFSFCUploadParams. startUpload restarts tracking so the new intervals and heading apply, and
 * stopUpload ends it.
 */
package com.lorretro.sfcar.business.position

import com.didi.trackupload.sdk.TrackClient
import com.didi.trackupload.sdk.TrackClientType
import com.didi.trackupload.sdk.TrackErrInfo
import com.didi.trackupload.sdk.TrackManager
import com.didi.trackupload.sdk.TrackOptions
import com.zenvinia.sdk.util.LogUtil


/**
 * 定位上传
 */
object KFSFCUploadPosition {
    private val trackClient: TrackClient = TrackManager.getIntance().createTrackClient(TrackClientType.PASSENGER, "kf_sfc_track_id")
    fun startUpload(direction: Float) {
        // Stopped first so the new options and heading apply to a fresh session.
        trackClient.stopTrack()
        val trackOptions = TrackOptions(KFSFCUploadParams.mGatherIntervalMode, KFSFCUploadParams.mUploadIntervalMode)
        trackClient.setTrackOptions(trackOptions)
        // Each upload carries the passenger's heading as extra data (plain JSON text).
        trackClient.setTrackDataDelegate { "{\"direction\":$direction}".toByteArray() }
        val errCode = trackClient.startTrack()
        LogUtil.fi("KFSFCUploadPosition startUpload errCode = $errCode msg = ${TrackErrInfo.toErrMsg(errCode)}")
    }

    fun stopUpload() {
        val errCode = trackClient.stopTrack()
        LogUtil.fi("KFSFCUploadPosition stopUpload errCode = $errCode msg = ${TrackErrInfo.toErrMsg(errCode)}")
    }
}
