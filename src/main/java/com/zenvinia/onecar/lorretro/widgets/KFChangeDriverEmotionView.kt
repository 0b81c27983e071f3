/*
 * Shows a popup card built from KFChangeDriverEmotionModel, with an optional icon, a highlighted
 * title, a subtitle and an action button. renderView fills the inflated layout and logs a show
 * event each time it runs. It also wires the button so that a tap logs a click event and publishes
 * "event_change_driver_long" on the shared BaseEventPublisher for other code to handle.
 */
package com.zenvinia.onecar.lorretro.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.sdk.util.Utils
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.lorretro.bronzedoor.model.KFChangeDriverEmotionModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.KotlinKit
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail

class KFChangeDriverEmotionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Inflating with this view as the root attaches the layout and returns this view itself, so
     * the child lookups below search this layout.
     */
    val contentView: View =
        LayoutInflater.from(context).inflate(R.layout.kf_layout_change_driver_emotion, this)
    val iconView: ImageView = contentView.findViewById(R.id.change_driver_emotion_imageView)
    val titleView: TextView = contentView.findViewById(R.id.change_driver_emotion_title)
    val subTitleView: TextView = contentView.findViewById(R.id.change_driver_emotion_subTitle)
    val buttonView: TextView = contentView.findViewById(R.id.change_driver_emotion_button)

    fun renderView(data: KFChangeDriverEmotionModel?) {
        // The icon loads only when it is non-empty and is not the literal text "null"; otherwise
        // the previous image stays untouched.
        if (data?.icon.isNullOrEmpty() || data?.icon == "null") {} else {
            ConstantKit.loadImage(context, data?.icon, iconView)
        }
        ConstantKit.highLight(titleView, data?.title)

        subTitleView.visibleOrGone(data?.subTitle)
        buttonView.visibleOrGone(data?.buttonText)
        // Each call replaces the listener, so the click event always reports the buttonText of the
        // most recent data.
        buttonView.setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            KotlinKit.asTrackEvent(
                "kf_wait_detention_popup_ck", mapOf(
                    "api_scene" to DTSDKOrderDetail.RealChangeScene.LONG_TIME.value, "bt_txt" to data?.buttonText
                )
            )
            (BaseEventPublisher.getPublisher().publish("event_change_driver_long"))
        }
        // This is sent on every renderView call, so re-rendering counts as another show.
        KotlinKit.asTrackEvent(
            "kf_wait_detention_popup_sw",
            mapOf("api_scene" to DTSDKOrderDetail.RealChangeScene.LONG_TIME.value)
        )
    }
}
