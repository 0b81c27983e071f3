/*
 * Shows a coupon popup with a header image, a coupon image, a title and a bottom text. Callers
 * supply the data through newInstance, fromPopupModel or setPopupData before the view exists, and
 * onViewCreated then applies those fields. The close button and the back key do not dismiss the
 * popup themselves; they report to OnClickListener.onClose, and the listener decides what happens.
 * An app-state listener is registered in onViewCreated and removed in onDestroy, so the popup also
 * dismisses itself whenever the app goes to the background.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog

import android.view.KeyEvent
import android.app.Dialog
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.payment.sign.utils.ConstantKit
import com.didi.payment.sign.utils.loadImage
import com.didi.sdk.app.ActivityLifecycleManager
import com.didi.sdk.view.SimplePopupBase
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.TractionPopupModel
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.onecar.preload.KFImagePreloadImpl

class KFRefactorTractionCouponPopupDialog : SimplePopupBase() {

    /**
     * With no listener set, the close button and the back key do nothing visible, although the
     * back key is still consumed.
     */
    private var listener: OnClickListener? = null

    /**
     * These four fields are read only once, in onViewCreated, so changing them after the view is
     * built does not update what is shown.
     */
    private var sheetPictureUrl: String? = null
    private var couponPic: String? = null
    private var couponName: String? = null
    private var sheetText: String? = null

    private val appStateListener = ActivityLifecycleManager.AppStateListener { state ->
        // The popup closes when the app goes to the background.
        if (state == ActivityLifecycleManager.AppStateListener.STATE_BACKGROUND) dismissAllowingStateLoss()
    }

    override fun getLayout() = R.layout.kf_refactor_dialog_traction_coupon_popup

    override fun initView() {}


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        // Only the release of the back key calls onClose. The press returns true without calling
        // it, so each back tap reports exactly once, and any other key returns false.
        dialog.setOnKeyListener { _, keyCode, event ->
            // The back key (on release) reports through onClose and is consumed.
            if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
                listener?.onClose(this)
                true
            } else {
                keyCode == KeyEvent.KEYCODE_BACK
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener that onViewCreated registered, so a destroyed popup no longer
        // reacts to background events.
        ActivityLifecycleManager.getInstance().removeAppStateListener(appStateListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.refactor_popup_iv_close)?.setOnClickListener {
            listener?.onClose(this)
        }
        // The non-null assertion throws if the layout lacks the header image view.
        ConstantKit.loadImage(context, sheetPictureUrl, view.findViewById<ImageView>(R.id.refactor_popup_iv_header_bg)!!)
        val ivContentBg = view.findViewById<ImageView>(R.id.refactor_popup_iv_content_bg)
        // The coupon image is set as the view's background, not its image source. If loading
        // fails, a fallback URL from the preload map is loaded into the same view instead.
        context.loadImage(couponPic, 0, object : CustomTarget<Drawable>() {
            // Clearing drops the background so the view does not keep a drawable the loader has
            // released.
            override fun onLoadCleared(placeholder: Drawable?) {
                ivContentBg.background = null
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                ConstantKit.loadImage(context, KFImagePreloadImpl.drawableUrlMap["kf_ic_popup_fail"]
                        as String?, ivContentBg)
            }

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                ivContentBg.background = resource
            }
        })
        view.findViewById<TextView>(R.id.refactor_popup_tv_title).visibleOrGone(couponName)
        view.findViewById<TextView>(R.id.refactor_popup_tv_bottom_text)?.text = sheetText

        ActivityLifecycleManager.getInstance().addAppStateListener(appStateListener)
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        this.listener = onClickListener
    }

    /**
     * Returns this so calls can be chained. Every call overwrites all four fields, so any omitted
     * argument resets that field to null.
     */
    fun setPopupData(
            sheetPictureUrl: String? = null,
            couponPic: String? = null,
            couponName: String? = null,
            sheetText: String? = null
    ): KFRefactorTractionCouponPopupDialog {
        this.sheetPictureUrl = sheetPictureUrl
        this.couponPic = couponPic
        this.couponName = couponName
        this.sheetText = sheetText
        return this
    }

    interface OnClickListener {
        fun onClose(dialog: KFRefactorTractionCouponPopupDialog)
    }

    companion object {

        @JvmStatic
        fun newInstance(
                sheetPictureUrl: String? = null,
                couponPic: String? = null,
                couponName: String? = null,
                sheetText: String? = null
        ): KFRefactorTractionCouponPopupDialog {
            return KFRefactorTractionCouponPopupDialog().setPopupData(
                    sheetPictureUrl,
                    couponPic,
                    couponName,
                    sheetText
            )
        }

        @JvmStatic
        fun fromPopupModel(popup: TractionPopupModel?): KFRefactorTractionCouponPopupDialog? {
            // A null model gives no dialog rather than an empty one, so callers must check the
            // result for null.
            if (popup == null) {
                return null
            }
            return newInstance(
                    popup.sheetPictureUrl,
                    popup.couponPic,
                    popup.couponName,
                    popup.sheetText
            )
        }
    }


}
