/*
 * Declares a controller for a picture detail page and its dialog; every method has an empty
 * default body, so implementers override only what they need.
 */
package com.didi.map.flow.scene

import androidx.annotation.IntDef
import com.sdk.poibase.model.scene.SceneDataInfo

interface IRealPicController {

    /**
     * Source retention limits the IntDef check to lint; at runtime type is a plain Int.
     */
    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    @IntDef(TYPE_START_POINT, TYPE_BETTER_POINT)
    annotation class GotoPickUpPicDetailPageType

    fun gotoPickUpPicDetailPage(@GotoPickUpPicDetailPageType type: Int, sceneDataInfo: SceneDataInfo) { }

    // isShow: 是否展示修改上车点按钮, isClickable: 修改上车点按钮是否可点击, 默认true
    fun setShowChangeStartPoiButton(isShow: Boolean, isClickable: Boolean = true) { }

    fun closeRealPicDialog() { }

    companion object {
        //起点
        const val TYPE_START_POINT = 0
        //推荐起点
        const val TYPE_BETTER_POINT = 1
    }
}
