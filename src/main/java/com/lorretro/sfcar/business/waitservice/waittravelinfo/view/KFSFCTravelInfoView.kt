/*
 * A compound view that inflates the wait travel info layout and fills its subtitle and detail text
 * from a match info model, each with a fixed color span. The travel info button is shown or hidden
 * based on the "title" field parsed from the model's JSON orderInfo. The title is set separately
 * by the caller, and button clicks are forwarded to a callback the caller supplies.
 */
package com.lorretro.sfcar.business.waitservice.waittravelinfo.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.waitservice.page.model.KFSFCMatchInfoModel
import com.lorretro.sfcar.common.util.PropertyConfig
import com.lorretro.sfcar.common.util.getMultiPropertySpan
import org.json.JSONObject

class KFSFCTravelInfoView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // The layout has to be inflated before the child views are looked up
    init {
        View.inflate(context, R.layout.kf_sfc_wait_travel_info_view, this)
    }

    /**
     * Kotlin runs init blocks and property initializers in source order, so these lookups must
     * stay below the init block.
     */
    val titleView: TextView? = findViewById(R.id.wait_match_info_title)
    val subtitleView: TextView? = findViewById(R.id.wait_match_info_subtitle)
    val travelInfoBtn: TextView? = findViewById(R.id.wait_travel_info_btn)
    val detailView: TextView? = findViewById(R.id.wait_travel_info_detail)

    fun bindData(data: KFSFCMatchInfoModel?) {
        subtitleView?.run {
            text = data?.subTitle.getMultiPropertySpan(
                    PropertyConfig().apply {
                        color = "#000D33"
                    }
            )
        }

        detailView?.run {
            text = data?.orderShowText.getMultiPropertySpan(
                    PropertyConfig().apply {
                        color = "#000D33"
                    }
            )
        }

        // A null orderInfo becomes "", which JSONObject rejects. On that exception the button
        // is hidden.
        try {
            val orderInfoDetail = data?.orderInfo ?: ""
            val jsonObject = JSONObject(orderInfoDetail)
            // optString returns an empty string for a missing key instead of throwing. So only a
            // null model, a null orderInfo or malformed JSON reaches the catch.
            val positiveText = jsonObject.optString("title")
            travelInfoBtn?.run {
                this.visibleOrGone(positiveText)
            }
        } catch (e: Exception) {
            travelInfoBtn?.visibility = View.GONE
        }
    }

    fun setTitle(content: CharSequence) {
        titleView?.text = content
    }

    /**
     * Each call replaces the button's previous listener. If the layout has no such button, the
     * callback is silently never attached.
     */
    fun setTravelInfoBtnClickListener(onTravelInfoBtnListener: () -> Unit) {
        travelInfoBtn?.run {
            setOnClickListener {
                onTravelInfoBtnListener.invoke()
            }
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
