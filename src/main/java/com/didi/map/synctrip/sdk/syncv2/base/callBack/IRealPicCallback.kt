/*
 * Host hooks for the real-pic dialog: the host supplies its container and rect and handles open
 * and close, while the other members default to 0 or do nothing.
 */
package com.didi.map.synctrip.sdk.syncv2.base.callBack

import android.graphics.Rect
import android.view.ViewGroup

import com.sdk.poibase.model.scene.SceneDataInfo

interface IRealPicCallback {

    fun getRealPicDialogContainer(): ViewGroup

    fun getRealPicInfoPositionRect(): Rect

    fun getContainerTop() = 0

    fun onOpenRealPicDialog()

    fun onCloseRealPicDialog(type: CloseType)

    fun onPickUpGuidePicData(sceneInfo: SceneDataInfo) {}

    fun onClickChangeStartPoi() {}

}
