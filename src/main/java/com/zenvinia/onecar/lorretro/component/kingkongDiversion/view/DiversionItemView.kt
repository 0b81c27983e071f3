/*
 * Renders one diversion entry from a map as an icon, a title and a DiversionBubbleView fed the
 * same map. Each call to setDiversionItemData logs an exposure event and sets a click listener. On
 * click, the listener logs a click event, sends the entry's "click_tracks" and routes to its
 * "link" through DRouter.
 */
package com.zenvinia.onecar.lorretro.component.kingkongDiversion.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.didi.drouter.api.DRouter
import com.didi.payment.sign.utils.ConstantKit
import com.didi.sdk.util.Utils
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.OperationUtils
import com.zenvinia.sdk.util.LogUtil

class DiversionItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val rootView: View = inflate(context, R.layout.kf_c_diversion_item_view, this)
    private val icon: ImageView = findViewById(R.id.kf_diversion_item_icon)
    private val titleText: TextView = findViewById(R.id.kf_diversion_item_text)
    private val bubbleView: DiversionBubbleView = findViewById(R.id.kf_diversion_item_bubble_view)

    fun setDiversionItemData(model: MutableMap<*, *>) {
        //展示引流icon
        ConstantKit.loadImage(
            context, model["icon"] as? String, icon
        )

        //展示引流文案
        titleText.text = model["title"] as? String

        //展示引流气泡
        bubbleView.setDiversionBubbleData(model)

        // Setting the listener replaces the previous one, so a click always acts on the map from
        // the latest call.
        rootView.setOnClickListener {
            // A tap filtered as a fast double click does nothing: no event is logged, no tracking
            // is sent and no routing happens.
            if (Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            LorreTroOmegaHelper.trackEvent(
                "kf_home_icon_lead_ck", mapOf("business_line" to model["title"] as? String)
            )
            OperationUtils.adTrackRequestForGet(context,model["click_tracks"] as? MutableList<*>)
            val link: String? = model["link"] as? String
            LogUtil.fi("DiversionItemView setDiversionItemData DRouter link: $link")
            DRouter.build(link).start(context)
        }

        // Exposure is logged on every call, so rendering the same entry again logs it again.
        LorreTroOmegaHelper.trackEvent(
            "kf_home_icon_lead_sw", mapOf("business_line" to model["title"] as? String)
        )

    }
}
