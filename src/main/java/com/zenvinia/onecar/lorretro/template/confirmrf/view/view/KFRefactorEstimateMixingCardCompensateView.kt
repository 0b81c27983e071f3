/*
 * Shows a compensation card: a title, an optional rules icon, an optional checkbox and a rounded
 * background with a background image. setCardCompensateData is the only entry point. Each call
 * rebinds every part from the model and the hasNoCarClaim flag. Checkbox changes go back to the
 * caller through checkboxCallback. Background images are loaded in tasks posted to the UI thread,
 * and those tasks read the two URL fields when they run.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.view

import com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog.KFRefactorOvertimeCompensationDialog
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.didi.sdk.util.UiThreadHandler
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.KFEstimateCompensateInfoModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.ConstantKit.highLight
import com.didi.payment.sign.utils.highLight
import com.zenvinia.onecar.lorretro.utils.parseAsColor
import com.zenvinia.onecar.utils.KFSafeOperateUtil

class KFRefactorEstimateMixingCardCompensateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The layout is inflated with this view as its root, so its children are attached here and the
     * findViewById calls below can find them.
     */
    private val rootView = LayoutInflater.from(context).inflate(R.layout.kf_refactor_estimate_compensate_card_layout, this)
    private val backgroundImageView: ImageView = findViewById(R.id.partner_title_top_icon)
    private val titleTextView: TextView = findViewById(R.id.partner_title_top_text)
    private val checkBox: CheckBox = findViewById(R.id.partner_title_top_checkbox)
    private val promptImageView: ImageView = findViewById(R.id.partner_title_top_brand_iv_prompt)
    /**
     * These are fields and not locals, so a posted image load reads whatever URL the most recent
     * call stored.
     */
    private var hasIconUrl: String? = null
    private var noIconUrl: String? = null

    fun setCardCompensateData(
        data: KFEstimateCompensateInfoModel?,
        fragment: Fragment?,
        estimateTraceId: String?,
        hasNoCarClaim: Boolean,
        checkboxCallback: ((checked: Boolean) -> Unit)? = null,
    ) {
        // With no model the card is hidden and the method returns early, so listeners and
        // background from an earlier call stay in place.
        if (data == null) {
            this.visibility = GONE
            return
        }
        this.visibility = VISIBLE
        hasIconUrl = data.hasIcon
        noIconUrl = data.noIcon
        titleTextView.text = data.text.highLight("#000D33".parseAsColor(), isBold = true)
        // The dialog needs the fragment's lifecycle and childFragmentManager, so the icon is shown
        // only when both the rules and the fragment are present.
        if (data.ruleExtraList != null && fragment != null) {
            promptImageView.visibility = VISIBLE
            promptImageView.setOnClickListener {
                // The rules open in the overtime-compensation dialog, tracked with the trace id.
                KFRefactorOvertimeCompensationDialog(data.ruleExtraList?.toMutableList(), fragmentLifecycle = fragment.lifecycle,
                    omegaParams = mapOf("estimate_trace_id" to (estimateTraceId ?: "")))
                    .show(fragment.childFragmentManager, "KFRefactorOvertimeCompensationDialog")
            }
        } else {
            promptImageView.visibility = GONE
        }

        if (data.showCheckbox == 1) {
            checkBox.visibility = VISIBLE
            checkBox.setOnCheckedChangeListener { _, isChecked -> checkboxCallback?.invoke(isChecked) }
        } else {
            // The listener is removed before the box is hidden, so the isChecked assignments below
            // cannot reach checkboxCallback for a hidden box.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.visibility = GONE
        }
        val bgColorUrl = if (hasNoCarClaim) {
            // The old image is cleared first, so an image from an earlier call is not shown while
            // the posted load waits.
            backgroundImageView.setImageDrawable(null)
            // 加载 hasIcon 背景图
            UiThreadHandler.post { ConstantKit.loadImage(context, hasIconUrl, backgroundImageView) }
            // The listener was attached above, so this assignment calls checkboxCallback whenever
            // it changes the box's state.
            checkBox.isChecked = true
            // If bgColor is null, the default is used, and the noIcon branch always uses that
            // default.
            data.bgColor ?: "#F8F8F8"
        } else {
            backgroundImageView.setImageDrawable(null)
            // 加载 noIcon 背景图
            UiThreadHandler.post { ConstantKit.loadImage(context, noIconUrl, backgroundImageView) }
            checkBox.isChecked = false
            "#F8F8F8"
        }

        // A new drawable is built on every call, with 24 px corners and a color taken from the
        // chosen string.
        background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 24f
            setColor(KFSafeOperateUtil.parseColor(bgColorUrl))
        }
    }


}
