/*
 * Shows a rounded card with compensation information for an estimate, or hides itself when there
 * is no data. setCardCompensateData does all the work: it sets highlighted text, shows a prompt
 * icon that opens the rules dialog, and shows a checkbox that reports changes to the caller. It
 * then picks the selected or unselected icon and a background colour from hasNoCarClaim. The two
 * icon URLs are kept in fields and read by loads posted to the UI thread.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.didi.sdk.util.UiThreadHandler
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.KFEstimateCompensateInfoModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.parseAsColor
import com.zenvinia.onecar.utils.KFSafeOperateUtil

class EstimateMixingCardCompensateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The card layout is inflated straight into this ConstraintLayout, so the views below are
     * found on this view itself.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.kf_estimate_compensate_card_layout, this)
    private val iconView: ImageView = findViewById(R.id.partner_title_top_icon)
    private val textView: TextView = findViewById(R.id.partner_title_top_text)
    private val checkBox: CheckBox = findViewById(R.id.partner_title_top_checkbox)
    private val brandPromptIcon: ImageView = findViewById(R.id.partner_title_top_brand_iv_prompt)
    /**
     * The posted load runnables read these fields when they run, not when they are posted.
     */
    private var hasIconUrl: String? = null
    private var noIconUrl: String? = null

    companion object {
        const val DEFAULT_FLAG = 0
    }

    private fun loadHasIconBackground() {
        ConstantKit.loadImage(context, hasIconUrl, iconView)
    }

    private fun loadNoIconBackground() {
        ConstantKit.loadImage(context, noIconUrl, iconView)
    }

    fun setCardCompensateData(data: KFEstimateCompensateInfoModel?, fragment: Fragment?, estimateTraceId: String?, hasNoCarClaim: Boolean, checkboxCallback: ((isChecked: Boolean) -> Unit)? = null) {
        //数据获取异常进行隐藏
        if (data == null) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            hasIconUrl = data.hasIcon
            noIconUrl = data.noIcon
            // Highlighted parts of the text are drawn in #000D33.
            val body = ConstantKit.highLight(data.text, "#000D33".parseAsColor(),
                    highlightEnable = true
            )
            textView.text = body
            // Both are needed: the rules fill the dialog, and the fragment supplies the lifecycle
            // and childFragmentManager used to show it.
            if (data.ruleExtraList != null && fragment != null) {
                //有内容
                brandPromptIcon.visibility = VISIBLE
                brandPromptIcon.setOnClickListener {
                    // The rules open in the overtime-compensation dialog, tracked with the trace id.
                    KFOvertimeCompensationDialog(data.ruleExtraList, fragmentLifecycle = fragment.lifecycle,
                        omegaParams = mapOf("estimate_trace_id" to (estimateTraceId ?: "")))
                        .show(fragment.childFragmentManager, "KFOvertimeCompensationDialog")
                }
            } else {
                brandPromptIcon.visibility = GONE
            }
            // Only the value 1 shows the checkbox; any other value, null included, hides it.
            if (data.showCheckbox == 1) {
                checkBox.visibility = View.VISIBLE
                // The listener is attached before isChecked is set further down. If that
                // assignment changes the state, the caller's callback receives the value set by
                // code, not just user taps.
                checkBox.setOnCheckedChangeListener { _, isChecked -> checkboxCallback?.invoke(isChecked) }
            } else {
                // The listener is removed before the hidden checkbox's state is set, so that
                // change is not reported.
                checkBox.setOnCheckedChangeListener(null)
                checkBox.visibility = View.GONE
            }
            var mBgColor: String? = data.bgColor
            if (hasNoCarClaim) {
                //加载选中icon
                iconView.setImageDrawable(null)
                UiThreadHandler.post { loadHasIconBackground() }
                checkBox.isChecked = true
                // In the selected state the server colour is used, falling back to #F8F8F8 only
                // when it is missing.
                if (mBgColor == null) {
                    mBgColor = "#F8F8F8"
                }
            } else {
                //加载非选中icon
                iconView.setImageDrawable(null)
                UiThreadHandler.post { loadNoIconBackground() }
                checkBox.isChecked = false
                // In the unselected state data.bgColor is ignored. With a bgColor of #FFEEDD, the
                // card is #F8F8F8 unless hasNoCarClaim is true.
                mBgColor = "#F8F8F8"
            }
            // A new GradientDrawable is built on every call, so the card always has a 24-pixel
            // corner radius whatever colour is chosen.
            val bg = GradientDrawable()
            bg.shape = GradientDrawable.RECTANGLE
            bg.cornerRadius = 24F
            bg.setColor(KFSafeOperateUtil.parseColor(mBgColor))
            background = bg
        }
    }
}
