/*
 * Builds a dialog that tries to keep a rider from cancelling a trip in service, filling a fixed
 * layout from the one CarCancelTrip.DialogueData given at construction. initView looks up each
 * view, then shows or hides every section (title, image, countdown progress, address-change tabs,
 * cancel and wait buttons, rule link, tip bubble) based on whether its data is present. Most
 * actions ignore fast double clicks, dismiss the dialog, notify the listener set by bindListener
 * and log through trackEvent. A display event is logged once setup finishes.
 */
package com.zenvinia.onecar.lorretro.component.onservicecancel.view

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle

import com.didi.payment.sign.utils.ConstantKit
import com.didi.sdk.tools.utils.TextUtilKt
import com.didi.sdk.util.Utils
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.widgets.KFBaseLifeCycleDialog
import com.zenvinia.onecar.widgets.KFHorizontalProgressBar
import com.zenvinia.sdk.openH5
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail
import com.zenvinia.travel.psnger.model.response.CarCancelTrip

class KFOnServiceCancelRetainDialog : KFBaseLifeCycleDialog {

    /**
     * Never reassigned; both initView and trackEvent read from it, so the logged popup text always
     * matches what was rendered.
     */
    private val dialogueData: CarCancelTrip.DialogueData
    /**
     * These view references start null and are filled in initView; every later use goes through a
     * safe call, so a view absent from the layout only skips its section.
     */
    private var progressBar: KFHorizontalProgressBar? = null
    private var titleText: TextView? = null
    private var progressImage: ImageView? = null
    private var progressContainer: View? = null
    private var contentContainer: View? = null
    private var addressItemTitle: TextView? = null
    private var addressContainer: LinearLayout? = null
    private var cancelButton: TextView? = null
    private var waitButton: TextView? = null
    private var listener: KFOnServiceCancelRetainDialogListener? = null
    private var cancelRuleGroup: Group? = null
    private var cancelRuleText: TextView? = null
    private var cancelRuleIcon: ImageView? = null
    private var closeIcon: ImageView? = null
    private var bubbleText: TextView? = null
    private var bubbleTriangle: ImageView? = null
    private var dialogImage: ImageView? = null

    constructor(dialogueData: CarCancelTrip.DialogueData, lifecycle: Lifecycle) : super(
        lifecycle) {
        this.dialogueData = dialogueData
    }

    /**
     * Should run before the user can tap; while listener is null, clicks still dismiss and log but
     * no callback fires.
     */
    fun bindListener(listener: KFOnServiceCancelRetainDialogListener) {
        this.listener = listener
    }

    override fun getLayout() = R.layout.kf_dialog_on_service_cancel_retain

    override fun initView() {
        progressBar = mRootView.findViewById(R.id.cancel_retain_dialog_progress_bar)
        titleText = mRootView.findViewById(R.id.cancel_retain_dialog_title)
        progressImage = mRootView.findViewById(R.id.cancel_retain_dialog_progress_img)
        progressContainer = mRootView.findViewById(R.id.cancel_retain_dialog_progress_container)
        contentContainer = mRootView.findViewById(R.id.cancel_retain_dialog_content_container)
        addressItemTitle = mRootView.findViewById(R.id.modify_address_item_title)
        addressContainer = mRootView.findViewById(R.id.modify_address_container)
        cancelButton = mRootView.findViewById(R.id.cancel_retain_dialog_btn_cancel)
        waitButton = mRootView.findViewById(R.id.cancel_retain_dialog_btn_wait)
        cancelRuleGroup = mRootView.findViewById(R.id.cancel_retain_dialog_cancel_rule_group)
        cancelRuleText = mRootView.findViewById(R.id.cancel_retain_dialog_cancel_rule_text)
        cancelRuleIcon = mRootView.findViewById(R.id.cancel_retain_dialog_cancel_rule_icon)
        closeIcon = mRootView.findViewById(R.id.cancel_retain_dialog_close)
        bubbleText = mRootView.findViewById(R.id.cancel_retain_dialog_bubble_text)
        bubbleTriangle = mRootView.findViewById(R.id.cancel_retain_dialog_bubble_triangle)
        dialogImage = mRootView.findViewById(R.id.cancel_retain_dialog_img)
        // 1、主标题
        if (ConstantKit.isNotNullOrEmpty(dialogueData.title)) {
            titleText?.let {
                ConstantKit.highLight(it, dialogueData.title)
            }
        }
        // 2、dialog image
        if (ConstantKit.isNotNullOrEmpty(dialogueData.iconUrl)) {
            dialogImage?.visibility = View.VISIBLE
            dialogImage?.let {
                com.zenvinia.onecar.lorretro.utils.ConstantKit.loadImage(context, dialogueData.iconUrl, it)
            }
        } else {
            dialogImage?.visibility = View.GONE
        }
        // 3、进度条
        val ratio = dialogueData.bannerInfo?.ratio?.toFloat() ?: 0f
        val progress = if (ratio.isNaN()) 0f else ratio
        val countdown = dialogueData.bannerInfo?.countdown
        // The progress section depends only on countdown text; a valid ratio without a countdown
        // still hides it.
        if (ConstantKit.isNotNullOrEmpty(countdown)) {
            // Clamps into 0..1, so 1.4 becomes 1 and -0.2 becomes 0.
            val progressValue = if (progress < 0) 0f else if (progress > 1) 1f else progress
            progressContainer?.visibility = View.VISIBLE
            // Picks the indicator alignment from the clamped value: 0.2 gives LEFT, 0.5 and
            // exactly 0.7 give CENTER, 0.71 gives RIGHT.
            val alignType = when {
                progressValue < 0.3f -> {
                    KFHorizontalProgressBar.IndicatorAlignType.LEFT.value
                }
                progressValue <= 0.7f -> {
                    KFHorizontalProgressBar.IndicatorAlignType.CENTER.value
                }
                else -> {
                    KFHorizontalProgressBar.IndicatorAlignType.RIGHT.value
                }
            }
            // The bar takes a percentage, so a ratio of 0.45 is passed as 45.
            progressBar?.setProgress(progressValue * 100, countdown, alignType)
            val bgImg = dialogueData.bannerInfo?.bgImg
            if (ConstantKit.isNotNullOrEmpty(bgImg)) {
                progressImage?.visibility = View.VISIBLE
                progressImage?.let { image ->
                    com.zenvinia.onecar.lorretro.utils.ConstantKit.loadImage(context, bgImg, image)
                }
            } else {
                progressImage?.visibility = View.GONE
            }
        } else {
            progressContainer?.visibility = View.GONE
        }
        // 4、修改起终点
        val content = dialogueData.content
        // The section appears if there is either a heading text or at least one tab entry.
        if (content != null && (ConstantKit.isNotNullOrEmpty(content.text) || KotlinUtils.isNotNullOrEmpty(
                content.tabList))
        ) {
            contentContainer?.visibility = View.VISIBLE
            // With empty text, the title keeps whatever text the layout already had.
            if (ConstantKit.isNotNullOrEmpty(content.text)) {
                addressItemTitle?.text = content.text
            }
            // Clears earlier tabs so running this setup again does not stack duplicate buttons.
            addressContainer?.removeAllViews()
            content.tabList?.forEachIndexed { i, item ->
                if (!TextUtilKt.isNullOrEmpty(item?.text)) {
                    // The margin uses the index in the full list, so if item 0 is skipped for
                    // empty text, the first visible button still gets the 8dp start margin.
                    val marginLeft = if (i == 0) 0 else KotlinUtils.getDp(8)
                    val addressBtn = TextView(context)
                    addressBtn.background =
                        KotlinUtils.getApplicationContext().resources.getDrawable(R.drawable.kf_cancel_retain_modify_address_btn_bg)
                    addressBtn.textSize = 10f
                    addressBtn.setTextColor(
                        KotlinUtils.getApplicationContext().resources.getColor(R.color.color_828282))
                    addressBtn.setTypeface(addressBtn.typeface, Typeface.BOLD)
                    addressBtn.setPadding(KotlinUtils.getDp(5),
                        KotlinUtils.getDp(2),
                        KotlinUtils.getDp(5),
                        KotlinUtils.getDp(2))
                    val layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                    layoutParams.marginStart = marginLeft
                    addressBtn.layoutParams = layoutParams
                    addressBtn.text = item.text
                    // Dismisses before calling back, then logs the tab text as bt_txt.
                    addressBtn.setOnClickListener {
                        if (Utils.isFastDoubleClick()) {
                            return@setOnClickListener
                        }
                        dismiss()
                        listener?.onModifyAddress(item.type)
                        trackEvent("kf_call_cancelcard_change_ck", item.text)
                    }
                    addressContainer?.addView(addressBtn)
                }
            }
        } else {
            contentContainer?.visibility = View.GONE
        }
        // 5、取消行程
        if (ConstantKit.isNotNullOrEmpty(dialogueData.cancelButton)) {
            cancelButton?.visibility = View.VISIBLE
            cancelButton?.text = dialogueData.cancelButton
            cancelButton?.setOnClickListener {
                if (Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                dismiss()
                // Logged with no button text, so this event carries no bt_txt.
                listener?.onCancelConfirmed()
                trackEvent("kf_call_cancelCardCancel_ck", null)
            }
        } else {
            cancelButton?.visibility = View.GONE
        }
        // 6、暂不取消/换单
        if (ConstantKit.isNotNullOrEmpty(dialogueData.unCancelButton)) {
            waitButton?.visibility = View.VISIBLE
            waitButton?.text = dialogueData.unCancelButton
            waitButton?.setOnClickListener {
                if (Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                dismiss()
                // changeCarType is compared as a string; only LOW_INDUCE and LONG_TIME lead to
                // onChangeCar, and any other value just dismisses and logs.
                val changeType = dialogueData.changeCarType.toString()
                if (changeType == DTSDKOrderDetail.RealChangeScene.LOW_INDUCE.value || changeType == DTSDKOrderDetail.RealChangeScene.LONG_TIME.value) {
                    listener?.onChangeCar(changeType)
                }
                trackEvent("kf_call_cancelCardWait_ck", null)
            }
        } else {
            waitButton?.visibility = View.GONE
        }
        // 7、注意事项
        dialogueData.bottomText?.let { bottomText ->
            if (ConstantKit.isNotNullOrEmpty(bottomText.text)) {
                cancelRuleGroup?.visibility = View.VISIBLE
                cancelRuleText?.text = bottomText.text
                // One handler is shared by the rule text and its icon so both open the same page.
                val clickListener = View.OnClickListener {
                    if (Utils.isFastDoubleClick()) {
                        return@OnClickListener
                    }
                    dismiss()
                    // The page opens only while a context is available; the dialog is already
                    // dismissed either way.
                    context?.let { c ->
                        c.openH5(bottomText.url)
                    }
                }
                cancelRuleText?.setOnClickListener(clickListener)
                cancelRuleIcon?.setOnClickListener(clickListener)
            }
        }
        // 8、关闭弹窗
        closeIcon?.setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
        val buttonTips = dialogueData.buttonTips
        // 9、气泡提示
        if (waitButton?.visibility == View.VISIBLE
            && buttonTips != null
            && ConstantKit.isNotNullOrEmpty(buttonTips)
        ) {
            bubbleTriangle?.visibility = View.VISIBLE
            bubbleText?.visibility = View.VISIBLE
            bubbleText?.text = buttonTips
        } else {
            bubbleTriangle?.visibility = View.GONE
            bubbleText?.visibility = View.GONE
        }
        // Logged after every section is set up, with the same title and tip parameters as the
        // click events.
        trackEvent("kf_call_cancelCard_sw", null)
    }

    /**
     * Every event carries popup_txt and highlight_txt, which may be null; bt_txt is added only for
     * a non-empty button, which in this dialog means the address tab clicks.
     */
    private fun trackEvent(eventId: String, button: String?) {
        val params = mutableMapOf<String, Any?>()
        params["popup_txt"] = dialogueData.title
        params["highlight_txt"] = dialogueData.buttonTips
        if (ConstantKit.isNotNullOrEmpty(button)) {
            params["bt_txt"] = button
        }
        LorreTroOmegaHelper.trackOrderEventWithParams(eventId, params)
    }

    /**
     * Callbacks run after the dialog is dismissed; onModifyAddress gets the tapped tab's type and
     * onChangeCar the matched change-scene string.
     */
    interface KFOnServiceCancelRetainDialogListener {
        fun onModifyAddress(type: Int)
        fun onCancelConfirmed()
        fun onChangeCar(changeCarType: String)
    }
}
