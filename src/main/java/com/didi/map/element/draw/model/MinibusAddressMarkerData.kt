/*
 * Holds the content of a pickup or drop-off bubble marker: an optional left icon resource, a title
 * string or a fallback title icon, and a summary with either one color or ranged colors. Each
 * setter returns the same instance through apply, so calls can chain after construction.
 * MinibusBubbleMarkerView.show reads all of these values to lay out the bubble.
 */
package com.didi.map.element.draw.model

import android.graphics.Color
import android.text.TextUtils

import androidx.annotation.ColorInt

import com.didi.map.element.draw.R
import com.sdk.poibase.model.poi.AddressAttribute

//上车点/下车点标记数据

data class MinibusAddressMarkerData(
    val sign: Int = NO_ICON,//标识icon
    val titleContent: String,//标题内容
    var titleResId: Int = -1,//标题内容为空装填时展示的icon
    val summaryContent: String//汇总内容
) {
    /**
     * Leaves titleResId at -1, and show treats any value of zero or less as having no title icon.
     */
    constructor(
        sign: Int = NO_ICON,
        titleContent: String,
        summaryContent: String
    ) : this(sign, titleContent, -1, summaryContent)

    private var rightArrowShown = false

    private var periodicColor: ArrayList<AddressAttribute>? = null

    val summaryPeriodicColor: ArrayList<AddressAttribute>?
        get() = periodicColor

    @ColorInt
    var summarySingleColor = Color.parseColor("#65686E")
        private set

    fun setShowRightArrow(show: Boolean) = apply {
        this.rightArrowShown = show
    }

    fun setSummaryPeriodicColor(periodicColor: ArrayList<AddressAttribute>?) = apply {
        this.periodicColor = periodicColor
    }

    /**
     * Blank input, or a string that Color.parseColor rejects, keeps the previous color, which
     * starts as the default gray.
     */
    fun setSummarySingleColor(rgbColor: String?) = apply {
        try {
            if (!TextUtils.isEmpty(rgbColor)) {
                this.summarySingleColor = Color.parseColor(rgbColor)
            }
        } catch (e: IllegalArgumentException) {
        }
    }

    fun showRightArrow() = rightArrowShown

    companion object {
        val GET_ON_SIGN = R.drawable.minibus_geton_sign
        val SEND_OFF_SIGN = R.drawable.minibus_stopoff_sign
        const val NO_ICON: Int = -1
    }
}
