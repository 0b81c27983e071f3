/*
 * Shows a payment guide popup built from a SignGuideModel, with a sign-free pay button and a
 * direct pay button. setData must be called before initView runs, because initView reads the
 * lateinit model and throws if it was never set. initView fills the text and images, picks the
 * button look from the channel id, and wires both buttons to dismiss the popup and then report the
 * chosen mode to the stored callback.
 */
package com.kf.universal.base.dialog

import android.widget.ImageView
import android.widget.TextView
import android.view.View
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.didi.sdk.view.SimplePopupBase
import com.kf.universal.base.omega.OmegaUtils
import com.kf.universal.pay.onecar.R
import com.kf.universal.pay.onecar.util.notNullOrBlankToVisible
import com.kf.universal.pay.onecar.util.setNotNullOrBlank
import com.kf.universal.pay.onecar.util.setTextOrDefault
import com.kf.universal.pay.sdk.method.model.SignGuideModel

class WithoutCodeGuideDialog : SimplePopupBase() {
    
    /**
     * Optional; when it is null, the buttons only dismiss the popup.
     */
    private var callback: PaymentModeCallback? = null
    private lateinit var mSignGuideModel: SignGuideModel
    private var directPayText: String? = null
    
    interface PaymentModeCallback {
        
        companion object {
            const val WithoutCodeMode = 1
            const val DirectMode = 2
        }
        
        fun onClickPayment(payMode: Int)
    }
    
    /**
     * Sends the event with the model's allowance flag and channel id under is_allowance and
     * pay_channel.
     */
    private fun withoutCodeGuideTrack(eventId: String, model: SignGuideModel) {
        val params = HashMap<String, Any?>()
        params["is_allowance"] = model.isAllowance
        params["pay_channel"] = model.channelId
        OmegaUtils.trackEvent(eventId, params)
    }
    
    /**
     * Does nothing when there is no context; otherwise the drawable is shown while loading and
     * when the load fails.
     */
    private fun loadImage(view: ImageView, imgUrl: String?, @DrawableRes drawable: Int) {
        context?.let {
            Glide.with(it).load(imgUrl).placeholder(drawable).error(drawable).into(view)
        }
    }
    
    override fun getLayout(): Int {
        return R.layout.dialog_withoutcode_guide
    }
    
    override fun initView() {
        mRootView.findViewById<TextView>(R.id.dialog_title).apply {
            setNotNullOrBlank(mSignGuideModel.title)
        }
        mRootView.findViewById<TextView>(R.id.dialog_subtitle).apply {
            notNullOrBlankToVisible(mSignGuideModel.subTitle)
        }
        mRootView.findViewById<ImageView>(R.id.dialog_close).apply {
            setOnClickListener {
                dismiss()
            }
        }
        
        mRootView.findViewById<TextView>(R.id.dialog_bubble).apply {
            // The lambda returns false, so the helper still sets the tip text; it logs the bubble
            // event only when popTips is non-blank.
            notNullOrBlankToVisible(mSignGuideModel.popTips) { _, _ ->
                withoutCodeGuideTrack("kf_pay_end_pay_bubble_sw", mSignGuideModel)
                false
            }
        }
        
        mRootView.findViewById<ImageView>(R.id.dialog_img).apply {
            loadImage(this, mSignGuideModel.imgUrl,
                    com.kf.universal.pay.onecar.R.drawable.universal_img_withoutcode_dialog)
        }
        
        mRootView.findViewById<TextView>(R.id.dialog_btn_text).setTextOrDefault(
                mSignGuideModel.withoutCodeBtnText,
                "\u5148\u4e58\u540e\u4ed8\uff08\u4e0b\u8f66\u81ea\u52a8\u6263\u8d39\uff09")
        val logoIv = mRootView.findViewById<ImageView>(R.id.dialog_logo)
        val btnBgV = mRootView.findViewById<View>(R.id.dialog_btn_bg)
        // The channel id chooses the button background and the fallback logo; any other id gets a
        // third background and resource 0.
        when (mSignGuideModel.channelId) {
            "194" -> {
                btnBgV.setBackgroundResource(com.kf.universal.pay.onecar.R.drawable.universal_btn_bg_wechat)
                loadImage(logoIv, mSignGuideModel.iconUrl,
                        com.kf.universal.pay.onecar.R.drawable.universal_ic_wechat)
            }
            "134" -> {
                btnBgV.setBackgroundResource(com.kf.universal.pay.onecar.R.drawable.universal_btn_bg_ali)
                loadImage(logoIv, mSignGuideModel.iconUrl,
                        com.kf.universal.pay.onecar.R.drawable.universal_ic_zhifubao)
            }
            else -> {
                btnBgV.setBackgroundResource(com.kf.universal.pay.onecar.R.drawable.universal_btn_bg_pig)
                loadImage(logoIv, mSignGuideModel.iconUrl, 0)
            }
        }
        // The popup is dismissed first, then the callback, if set, gets the sign-free mode.
        btnBgV.setOnClickListener {
            dismiss()
            callback?.onClickPayment(PaymentModeCallback.WithoutCodeMode)
        }
        mRootView.findViewById<TextView>(R.id.dialog_btn_direct).run {
            // A non-blank directPayText is shown as it is; when it is blank, the helper hides this
            // view and returns false, and the model's text or the built-in default is written
            // instead.
            if (!notNullOrBlankToVisible(directPayText)) {
                setTextOrDefault(mSignGuideModel.directPayBtnText, "\u76f4\u63a5\u652f\u4ed8")
            }
            setOnClickListener {
                dismiss()
                callback?.onClickPayment(PaymentModeCallback.DirectMode)
            }
        }
    }
    
    /**
     * Call this before the view is built.
     */
    fun setData(signGuideModel: SignGuideModel, directPayText: String?, callback: PaymentModeCallback) {
        this.mSignGuideModel = signGuideModel
        this.directPayText = directPayText
        this.callback = callback
    }
    
}
