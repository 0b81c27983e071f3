/*
 * Mutable state behind the pickup-point bubble: picture URLs and guide type come from a
 * SceneDataInfo, while title, modify text, listeners and clickability are set separately.
 * checkPicDataEqual lets a caller skip a refresh when both URLs already match, and
 * getOmegaShowType turns the current state into a display-type code.
 */
package com.zenvinia.onecar.business.map.view

import android.view.View

import com.sdk.poibase.model.scene.SceneDataInfo

/**
 * 上车地气泡数据
 */
class DepartureBubbleViewData {
    var picUrl: String? = null
    var picGuideUrl: String? = null
    var guideType: Int =0
    var picClickListener: View.OnClickListener? = null
    var title: String? = null
    var modifyText: String? = null
    var modifyClickListener: View.OnClickListener? = null
    var isClickEnable: Boolean = false
    var unableClickToast: String? = null

    fun setPicAndListener(info: SceneDataInfo, picClickListener: View.OnClickListener) {
        picUrl = info.profilePic
        picGuideUrl = info.guideLabelPic
        guideType = info.guideType
        this.picClickListener = picClickListener
    }

    fun setModifyTextAndListener(text: String?, modifyClickListener: View.OnClickListener?) {
        modifyText = text
        this.modifyClickListener = modifyClickListener
    }

    fun setParkingText(text: String?) {
        title = text
    }

    fun resetPicData() {
        picUrl = null
        picGuideUrl = null
    }

    fun checkPicDataEqual(info: SceneDataInfo): Boolean {
        return picUrl == info.profilePic && picGuideUrl == info.guideLabelPic
    }

    /**
     * A null or blank picUrl counts as no picture, so "  " returns true.
     */
    fun isBubblePicNull(): Boolean {
        return picUrl
            ?.isBlank()
            ?: true
    }

    /**
     * Modify text outranks the picture: non-blank modify text gives 1 with a non-blank picUrl,
     * else 2; without it, a usable picUrl gives 3 for guideType 1, 4 for guideType 2 and 0
     * otherwise.
     */
    fun getOmegaShowType(): Int {
        return when {
            modifyText.isNullOrBlank().not() -> {
                if (picUrl.isNullOrBlank().not()) {
                    1
                } else {
                    2
                }
            }

            // isNullOrEmpty lets a blank picUrl such as " " through here, unlike isBubblePicNull,
            // and the literal text "null" is excluded.
            picUrl.isNullOrEmpty().not() && picUrl != "null" -> {
                when (guideType) {
                    1 -> {
                        3
                    }

                    2 -> {
                        4
                    }

                    else -> {
                        0
                    }
                }
            }

            else -> {
                0
            }
        }
    }

}
