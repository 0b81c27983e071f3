/*
 * A vertical wrapper around one send-order button that starts hidden (GONE). bindData only stores
 * the package texts, and updateState then sets the enabled state and title from them, so bindData
 * must come before updateState for the server wording to show.
 */
package com.lorretro.sfcar.business.estimate.estimateform.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.didi.casper.core.base.util.isNotNullOrEmpty
import com.didi.sdk.util.Utils
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel
import com.lorretro.sfcar.common.widget.KFSFCButton

class KFSFCEstimateButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Held until the next updateState call; changing it alone does not retitle the button.
     */
    private var packageData: EstimatePriceModel.PackageData? = null
    private val sendButton: KFSFCButton?
    init {
        View.inflate(context, R.layout.kf_sfc_estimate_button_view, this)
        orientation = VERTICAL
        // Nothing in this class sets it visible again.
        visibility = GONE
        sendButton = findViewById(R.id.estimate_button)
    }

    fun bindData(data: EstimatePriceModel.PackageData?) {
        packageData = data
    }

    fun setSendOrderClickListener(clickListener: () -> Unit) {
        sendButton?.setOnClickListener {
            // Taps flagged by Utils.isFastDoubleClick are ignored.
            if (Utils.isFastDoubleClick()) return@setOnClickListener
            clickListener()
        }
    }

    /**
     * The valid state picks buttonText and the invalid state picks unButtonText; each falls back
     * to its local string when that text is null or empty, e.g. before any bindData.
     */
    fun updateState(isValid: Boolean) {
        sendButton?.isEnabled = isValid

        // 处理后端文案兜底
        var buttonDescription: String? = null
        if (isValid) {
            // 后端未下发文案时使用本地文案
            buttonDescription = if (packageData?.buttonText.isNotNullOrEmpty()) {
                packageData?.buttonText
            } else {
                KotlinUtils.getApplicationContext().resources.getString(R.string.kf_sfc_estimate_button_sel)
            }
            sendButton?.setTitle(buttonDescription)
        } else {
            buttonDescription = if (packageData?.unButtonText.isNotNullOrEmpty()) {
                packageData?.unButtonText
            } else {
                KotlinUtils.getApplicationContext().resources.getString(R.string.kf_sfc_estimate_button_un_sel)
            }
            sendButton?.setTitle(buttonDescription)
        }
    }
}
