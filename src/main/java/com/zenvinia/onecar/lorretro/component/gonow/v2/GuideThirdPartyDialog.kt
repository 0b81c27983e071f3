/*
 * Shows a guide card as a popup where the user can accept or decline an authorization, and reports
 * the outcome. initView looks up every view from the inflated root, fills the views from guideCard
 * and attaches the listeners. A close click sends submitAuthWithGuide with false and no listener.
 * A confirm click sends it with true, and only a non-null response with errno 0 dismisses the
 * popup and calls onSuccess. onClose is called from the close button and from onCancel. Most
 * interactions also record a tracking event through LorreTroOmegaHelper.
 */
package com.zenvinia.onecar.lorretro.component.gonow.v2

import android.content.DialogInterface
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import com.didi.sdk.view.SimplePopupBase
import com.zenvinia.onecar.business.car.ui.activity.CarEstimatePriceActivity
import com.zenvinia.onecar.lorretro.component.drivercard.presenter.openWebActivity
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.widgets.NetImageViewContainer
import com.zenvinia.onecar.thirdparty.model.AuthSubmitResultResponse
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.travel.psnger.model.response.wait.GuideCard
import java.io.Serializable

/**
 * The click handlers read guideCard when they run, not when the popup is built, so the texts, ids
 * and URLs come from this one instance throughout.
 */
class GuideThirdPartyDialog(
    private val guideCard: GuideCard,
    private val callback: Callback,
) : SimplePopupBase() {

    interface Callback {
        fun onSuccess()
        fun onClose()
    }
    /**
     * Every lateinit view is assigned in initView, and reading one before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var layoutPrice: LinearLayout
    private lateinit var closeButton: ImageView
    private lateinit var titleView: TextView
    private lateinit var priceView: TextView
    private lateinit var agreementView: TextView
    private lateinit var guideImageView: NetImageViewContainer
    private lateinit var confirmButton: Button
    private lateinit var checkBox: CheckBox
    override fun getLayoutId(): Int {
        return R.layout.dialog_guide_third_party
    }

    override fun initView() {
        layoutPrice = mRootView.findViewById(R.id.layout_price)
        layoutPrice.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                val intent =
                    android.content.Intent(context, CarEstimatePriceActivity::class.java)
                // The URL is built from guideCard.estimateIdList and cast to Serializable? so that
                // the Serializable overload of putExtra is chosen.
                intent.putExtra(
                    "web_view_model",
                    CarEstimatePriceActivity.buildEstimateUrl(
                        null,
                        guideCard.estimateIdList,
                        false,
                    ) as Serializable?
                )
                // If the popup is detached, context is null and nothing is started.
                context?.startActivity(intent)
            }
        })
        closeButton = mRootView.findViewById(R.id.dialog_close)
        closeButton.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                // The popup is dismissed and the caller notified before the decline request goes
                // out, and with a null listener its result is ignored.
                dismissAllowingStateLoss()
                callback.onClose()
                // Null authIds or null lists become empty ArrayLists, so the request always gets
                // two lists.
                LorreTroRequest.submitAuthWithGuide(
                    context,
                    ArrayList(guideCard.authIds?.recordIds ?: emptyList()),
                    ArrayList(guideCard.authIds?.serviceAuthIds ?: emptyList()),
                    false,
                    guideCard.type,
                    null,
                )
                LorreTroOmegaHelper.trackOrderEvent("kf_call_thirdparty_popup_close_ck")
            }
        })
        titleView = mRootView.findViewById(R.id.dialog_title)
        priceView = mRootView.findViewById(R.id.tv_price)
        agreementView = mRootView.findViewById(R.id.tv_agreement)
        guideImageView = mRootView.findViewById(R.id.image_guide_third)
        checkBox = mRootView.findViewById(R.id.checkbox)
        confirmButton = mRootView.findViewById<Button>(R.id.btn_guide_third)
        checkBox.setOnCheckedChangeListener(object :
            android.widget.CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: android.widget.CompoundButton?, isChecked: Boolean) {
                // Only checking is tracked, not unchecking.
                if (isChecked) {
                    LorreTroOmegaHelper.trackOrderEvent("kf_call_thirdparty_popup_rule_ck")
                }
            }
        })
        confirmButton.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View) {
                LorreTroOmegaHelper.trackOrderEvent("kf_call_thirdparty_popup_confirm_ck")
                // While the agreement is unchecked, the user only sees guideCard.agreementTips and
                // no request is sent.
                if (!checkBox.isChecked) {
                    Toast.makeText(
                        context,
                        guideCard.agreementTips,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                LorreTroRequest.submitAuthWithGuide(
                    context,
                    ArrayList(guideCard.authIds?.recordIds ?: emptyList()),
                    ArrayList(guideCard.authIds?.serviceAuthIds ?: emptyList()),
                    true,
                    guideCard.type,
                    object : ResponseListener<AuthSubmitResultResponse>() {
                        // Failure covers both a null response and a non-zero errno, and the popup
                        // stays open so the user can try again.
                        override fun onFinish(response: AuthSubmitResultResponse?) {
                            if (response != null && response.errno == 0) {
                                dismissAllowingStateLoss()
                                callback.onSuccess()
                            } else {
                                // The response can arrive after the popup has been detached, and
                                // the toast is then skipped.
                                val ctx = context ?: return
                                Toast.makeText(
                                    ctx,
                                    response?.errmsg ?: ctx.getString(R.string.send_faild),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                )
            }
        })
        guideImageView.setImageUrl(guideCard.contentIcon, R.drawable.kf_placeholder)
        // Without a context or agreementText, the layout's default text remains.
        if (null != context && guideCard.agreementText != null) {
            agreementView.text =
                HighlightUtil.highlightWithDefaultColor(
                    context,
                    guideCard.agreementText
                )
        }
        agreementView.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                val url = guideCard.agreementUrl
                // A null or blank agreementUrl makes the tap do nothing.
                if (!url.isNullOrBlank()) {
                    context?.openWebActivity(url)
                }
            }
        })
        confirmButton.text = guideCard.buttonText
        titleView.text = guideCard.title
        // If content is null or blank, priceView keeps its layout text.
        if(!guideCard.content.isNullOrBlank()) {
            // highlighted parts of the price text use the accent color
            priceView.text = HighlightUtil.applyStyleSpans(
                guideCard.content,
                31,
                ResourcesCompat.getColor(resources, R.color.color_FE01A2, null),
                null
            )
        }
        // The box starts checked only when agreementSelectStatus is exactly 1. Because the
        // listener is attached earlier, presetting it to checked also records the rule click
        // event.
        checkBox.isChecked = guideCard.agreementSelectStatus == 1
        LorreTroOmegaHelper.trackOrderEvent("kf_call_thirdparty_popup_sw")
    }

    /**
     * Back press or an outside touch notifies the caller, but unlike the close button it sends no
     * decline request.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        callback.onClose()
    }
}
