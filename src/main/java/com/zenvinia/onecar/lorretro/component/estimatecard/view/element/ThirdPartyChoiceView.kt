/*
 * Shows a full-width third-party option row with a checkbox, a main text and a basic-fee text.
 * bindView casts the element data and binds the texts, the click action and the default check
 * state. The checkbox listener, set in init, reports each toggle to actionListener, restyles the
 * main text, publishes an event and sends tracking. The raw main text is kept in the tag of
 * tv_text so it can be restyled whenever the check state changes.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.view.element

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.lorretro.component.estimatecard.model.EstimateElementAction
import com.zenvinia.onecar.lorretro.component.estimatecard.model.EstimateElementData
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.setTextWithTransform
import com.zenvinia.onecar.utils.EstimateItemUtils
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R

/**
 * 第三方选择 Checkbox
 */
class ThirdPartyChoiceView(context: Context) : BaseEstimateElement<IEstimateElementData>(context) {
    override val layoutRes = R.layout.v_estimate_third_choice

    override val isFullWidth = true

    /**
     * The cast is non-nullable, so data must be a non-null ThirdPartyElementData.
     */
    override fun bindView(view: View, data: IEstimateElementData?) {
        bindData(
            view,
            data as EstimateElementData.ThirdPartyElementData
        )
    }

    init {
        LogUtil.logDebug("estimate ThirdPartyView init")
        // This also fires on programmatic changes. When setCheckboxChecked in bindData flips the
        // state, a ThirdPartyToggle action, the event and tracking are sent too.
        mElementView.findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { _, checked ->
            actionListener?.invoke(EstimateElementAction.ThirdPartyToggle(checked))
            updateThirdPartyText(checked)
            BaseEventPublisher.getPublisher().publish("event_third_checkbox_changed", checked)

            // Read after updateThirdPartyText, so tracking gets the plain string of the restyled
            // text.
            val txt = mElementView.findViewById<TextView>(R.id.tv_text)?.text?.toString().orEmpty()
            LorreTroOmegaHelper.trackOrderEventWithParams(
                "kf_openplatform_bubble_switch_ck",
                hashMapOf<String, Any>(
                    "txt" to txt,
                    "openplatform_switch" to if (checked) "1" else "0"
                )
            )
        }
        // The surrounding frame flips the checkbox, which goes through the listener above.
        mElementView.findViewById<FrameLayout>(R.id.layout_checkbox).setOnClickListener {
            mElementView.findViewById<CheckBox>(R.id.checkbox).isChecked =
                !mElementView.findViewById<CheckBox>(R.id.checkbox).isChecked
        }
    }

    private fun updateThirdPartyText(checked: Boolean) {
        val tv = mElementView.findViewById<TextView>(R.id.tv_text)
        // Returns early when no String tag exists yet, which is the case before setText has run.
        val text = tv?.tag as? String ?: return
        if (checked) {
            mElementView.findViewById<TextView>(R.id.tv_text)
                ?.text = HighlightUtil.highlightBracedWithSize(text)
        } else {
            mElementView.findViewById<TextView>(R.id.tv_text)
                ?.text = HighlightUtil.applyStyle(text, 16, Color.BLACK)
        }
    }

    private fun bindData(
        view: View,
        thirdPartyData: EstimateElementData.ThirdPartyElementData?
    ) {
        if (thirdPartyData == null) {
            view.visibility = View.GONE
            return
        }

        view.visibility = View.VISIBLE
        // Uses the short-fee text when isShortBookChecked is set, otherwise the normal fee text.
        val content =
            if (thirdPartyData.isShortBookChecked) {
                thirdPartyData.thirdModel.shortFeeText
            } else {
                thirdPartyData.thirdModel.normalFeeText
            }
        LorreTroOmegaHelper.trackOrderEventWithParams(
            "kf_openplatform_bubble_sw",
            hashMapOf<String, Any?>(
                "txt" to content,
                "openplatform_switch_status" to if (thirdPartyData.defaultChecked) "1" else "0"
            )
        )
        // Tapping the whole element sends the pay-click tracking event and then reports
        // ThirdPartyClick with this model's estimate id and id list.
        setText(content, thirdPartyData.thirdModel.basicFeeText, {
            actionListener?.invoke(
                EstimateElementAction.ThirdPartyClick(
                    thirdPartyData.thirdModel.estimateId,
                    thirdPartyData.thirdModel.estimateIdList
                )
            )
        })

        // 设置默认选中状态
        setCheckboxChecked(thirdPartyData.defaultChecked)
    }

    private fun setText(text: String?, basicText: String?, onBasicFeeClick: View.OnClickListener) {
        // The element click listener is replaced on every bind, so only the latest model's ids are
        // reported.
        mElementView.setOnClickListener {
            LorreTroOmegaHelper.trackOrderEvent("kf_openplatform_pay_ck")
            onBasicFeeClick.onClick(it)
        }

        // Spans on the basic-fee text use size 11.
        mElementView.findViewById<TextView>(R.id.tv_basic_fee).setTextWithTransform(basicText) { text ->
            EstimateItemUtils.applySpansWithSize(
                this,
                text,
                11
            )
            true
        }
        // The tag is stored before styling so that updateThirdPartyText can restyle the raw text
        // later.
        mElementView.findViewById<TextView>(R.id.tv_text)?.tag = text
        // The style follows the checkbox state from the previous bind. If setCheckboxChecked then
        // changes that state, the listener restyles the text; otherwise this style stays.
        if (mElementView.findViewById<CheckBox>(R.id.checkbox).isChecked) {
            mElementView.findViewById<TextView>(R.id.tv_text)
                ?.text = HighlightUtil.highlightBracedWithSize(text)
        } else {
            mElementView.findViewById<TextView>(R.id.tv_text)
                ?.text = HighlightUtil.applyStyle(text, 16, Color.BLACK)
        }
    }

    /**
     * Setting the checkbox to the state it already has fires no listener.
     */
    private fun setCheckboxChecked(checked: Boolean) {
        mElementView.findViewById<CheckBox>(R.id.checkbox).isChecked = checked
    }
}
