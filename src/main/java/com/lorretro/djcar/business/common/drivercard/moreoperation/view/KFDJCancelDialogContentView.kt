/*
 * Builds the body of a cancel dialog: a top icon plus either a call-driver row or a fee-rule link
 * row, chosen by the action code in the response. After construction the caller runs bindData. It
 * loads the icon, sets visibility and text for the chosen row, and wires that row's click to the
 * caller's callback with a URL (or null) and an action-type constant.
 */
package com.lorretro.djcar.business.common.drivercard.moreoperation.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.dp2px
import com.lorretro.djcar.R
import com.lorretro.djcar.business.common.drivercard.moreoperation.model.KFDJRefuseResponse

class KFDJCancelDialogContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    private val topIcon: ImageView
    private val callDriverLayout: LinearLayout
    private val callDriverText: TextView
    private val jumpLinkText: TextView
    private val feeRuleView: LinearLayout

    /**
     * The layout is inflated into this view, so the returned root is this LinearLayout and every
     * findViewById below searches its own children.
     */
    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val inflate = LayoutInflater.from(context)
            .inflate(R.layout.kf_dj_cancel_dialog_content_view, this)
        // Only bottom padding is added, 27dp converted to pixels, to leave space under the last
        // row.
        setPadding(0, 0, 0, dp2px(27))
        topIcon = inflate.findViewById(R.id.top_icon)
        callDriverLayout = inflate.findViewById(R.id.call_driver)
        callDriverText = inflate.findViewById(R.id.call_driver_text)
        jumpLinkText = inflate.findViewById(R.id.jump_link_text)
        feeRuleView = inflate.findViewById(R.id.fee_rule_view)
    }

    @SuppressLint("SetTextI18n")
    fun bindData(
        viewData: KFDJRefuseResponse, clickCallback: (String?, Int?) -> Unit
    ) {
        // The icon load is skipped when there is no context; a null icon value is still passed on
        // to loadImage.
        this.context?.let {
            val icon = viewData.data?.kfValetData?.icon
            ConstantKit.loadImage(
                it,
                icon,
                topIcon
            )
        }
        // Only actions 1 and 2 change anything. For a null or other action, both rows keep their
        // inflated visibility and get no click listener.
        when (viewData.data?.kfValetData?.action) {
            1 -> {
                callDriverLayout.visibility = VISIBLE
                feeRuleView.visibility = GONE
                callDriverText.text = viewData.data?.kfValetData?.text
                callDriverLayout.setOnClickListener {
                    // Calling the driver needs no link, so the URL argument is always null here.
                    clickCallback(null, KFDJCancelCallBackActionType.ACTION_CALL_DRIVER)
                }
            }

            2 -> {
                callDriverLayout.visibility = GONE
                // The link row hides when its text is null or empty, even if linkUrl is set. When
                // it is hidden, its click listener can't be reached.
                feeRuleView.visibility =
                    if (TextUtils.isEmpty(viewData.data?.kfValetData?.text)) GONE else VISIBLE
                jumpLinkText.text = viewData.data?.kfValetData?.text
                feeRuleView.setOnClickListener {
                    clickCallback(
                        viewData.data?.kfValetData?.linkUrl,
                        KFDJCancelCallBackActionType.JUMP_URL
                    )
                }
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0

    }
}
