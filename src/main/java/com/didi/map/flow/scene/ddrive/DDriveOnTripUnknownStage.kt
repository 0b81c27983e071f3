/*
 * Fallback stage for codes outside the scene's known set. It reports code -1, and its proceed()
 * only logs the call.
 */
package com.didi.map.flow.scene.ddrive

import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog

internal class DDriveOnTripUnknownStage(scene: DDriveOnTripScene) : IDDriveOnTripStage(scene) {

  override fun getStageCode(): Int = -1

  override fun proceed(scene: DDriveOnTripScene) {
    SyncTripTraceLog.i(TAG, "proceed() called with: scene = $scene")
  }

  private companion object {
    const val TAG = "DDriveOnTripUnknownStage"
  }

}
