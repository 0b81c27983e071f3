/*
 * Shows a tappable mystery-box image on the map. setData picks the opened or unopened icon from
 * the data and keeps the data for later taps. A tap logs a click event and opens the data's
 * activity URL as a web page. The exposure event is logged once when the view is built, before any
 * data arrives.
 */
package com.zenvinia.onecar.lorretro.component.service.view

import com.zenvinia.onecar.lorretro.utils.ConstantKit
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.service.model.KFServiceMysteryBoxData
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.loadImage

class KFServiceMysteryBoxView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    private val boxImageView: ImageView?
    private var mysteryBoxData: KFServiceMysteryBoxData? = null

    init {
        View.inflate(context, R.layout.kf_service_mystery_box_view, this)
        boxImageView = findViewById<ImageView>(R.id.service_mystery_box_iv)
        boxImageView?.setOnClickListener {
            // A tap opens the box's activity page.
            LorreTroOmegaHelper.trackOrderEvent("kf_map_blind_box_ck")
            // A tap before setData, or with a null or empty URL, only logs the click.
            mysteryBoxData?.activityUrl?.takeIf { it.isNotEmpty() }?.let { ConstantKit.openWebPage(context, it) }
        }
        LorreTroOmegaHelper.trackOrderEvent("kf_map_blind_box_sw")
    }

    fun setData(data: KFServiceMysteryBoxData?) {
        // Null data is ignored, so the previous data and icon stay in place.
        if (data == null) {
            return
        }
        mysteryBoxData = data
        // isOpenMysteryBox alone decides which of the two icon URLs is loaded.
        if (data.isOpenMysteryBox()) {
            boxImageView?.let { ConstantKit.loadImage(context, data.boxOpenedIcon, it) }
        } else {
            boxImageView?.let { ConstantKit.loadImage(context, data.boxUnopenedIcon, it) }
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
