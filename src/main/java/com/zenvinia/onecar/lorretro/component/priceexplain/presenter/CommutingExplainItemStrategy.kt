/*
 * Handles a price-explain item whose data carries a "commuting_card_info" object. The arrow is
 * shown only when that object has a non-empty jump_link, and a click opens that link as an H5 page
 * through openH5.
 */
package com.zenvinia.onecar.lorretro.component.priceexplain.presenter

import android.content.Context
import android.view.View
import com.didi.sdk.foundation.bronzedoor.model.ComponentData
import com.zenvinia.onecar.R
import com.zenvinia.sdk.openH5
import com.zenvinia.sdk.util.setVisible
import org.json.JSONObject

internal class CommutingExplainItemStrategy : ExplainItemStrategyInterface {
    override fun configView(rootView: View, data: String) {
        // Malformed data is swallowed. When the object is absent, the arrow's visibility is left
        // untouched.
        runCatching {
            JSONObject(data).optJSONObject("commuting_card_info")?.let { commutingCardInfo ->
                val jumpLink: String? = commutingCardInfo.optString("jump_link")

                val arrow = rootView.findViewById<View>(R.id.on_service_ng_price_explain_view_arrow)
                arrow.setVisible(!jumpLink.isNullOrEmpty())
            }
        }
    }

    override fun onClickProcess(
        context: Context,
        data: String,
        isButton: Boolean,
        requestDoor: () -> Unit,
        showDialog: (componentData: ComponentData) -> Unit
    ) {
        // Parse errors or a missing object end the click without any action.
        runCatching {
            JSONObject(data).optJSONObject("commuting_card_info")?.let { commutingCardInfo ->
                val jumpLink = commutingCardInfo.optString("jump_link")
                context.openH5(jumpLink)
            }
        }
    }
}
