/*
 * Shows a coupon popup with a header picture, a content background, a coupon title and bottom
 * text. Callers first store the four values with setPopupData or the factory methods, because
 * onViewCreated reads those fields once to bind the views and start the image loads. The close
 * icon and the back key report to the registered OnClickListener rather than closing the dialog
 * here, while a touch outside cancels the dialog directly. An app-state listener is added when the
 * view is created and removed in onDestroy; it dismisses the popup when the app moves to the
 * background.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.payment.sign.utils.ConstantKit
import com.didi.sdk.app.ActivityLifecycleManager
import com.didi.sdk.view.SimplePopupBase
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.TractionPopupModel
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.onecar.preload.KFImagePreloadImpl

class TractionCouponPopupDialog : SimplePopupBase() {

    /**
     * dismissAllowingStateLoss lets the dismissal go through even if the host has already saved
     * its state by the time the app is backgrounded.
     */
    private val appStateListener = ActivityLifecycleManager.AppStateListener { state ->
        // The popup closes when the app goes to the background.
        if (state == ActivityLifecycleManager.AppStateListener.STATE_BACKGROUND) dismissAllowingStateLoss()
    }
    /**
     * Receives close events from the close icon and the back key; while it is null those events do
     * nothing.
     */
    private var clickListener: OnClickListener? = null

    /**
     * Popup content stays null until setPopupData runs and is read only in onViewCreated, so
     * values set after the view exists are not shown.
     */
    private var sheetPictureUrl: String? = null
    private var couponPic: String? = null
    private var couponName: String? = null
    private var sheetText: String? = null

    override fun getLayout(): Int {
        return R.layout.dialog_traction_coupon_popup
    }

    override fun initView() {

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Outside touches and cancellation take the dialog's own cancel path and do not reach
        // clickListener.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setOnKeyListener(PopupKeyListener())
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityLifecycleManager.getInstance().removeAppStateListener(appStateListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val closeIconImg = view.findViewById<ImageView>(R.id.popup_iv_close)
        closeIconImg?.setOnClickListener(DialogClickListener())

        val couponTexture = view.findViewById<ImageView>(R.id.popup_iv_header_bg)
        val ivContentBg = view.findViewById<ImageView>(R.id.popup_iv_content_bg)
        val couponNameView = view.findViewById<TextView>(R.id.popup_tv_title)
        val sheetTextView = view.findViewById<TextView>(R.id.popup_tv_bottom_text)

        ConstantKit.loadImage(context,sheetPictureUrl,couponTexture)
        // The coupon picture is loaded as a drawable and set as the background of the content
        // view, not as its image.
        com.zenvinia.onecar.lorretro.utils.ConstantKit.loadImage(context,couponPic,0,object:CustomTarget<Drawable>(){
            override fun onLoadCleared(placeholder: Drawable?) {
                // Clearing the background when Glide releases the resource keeps the view from
                // holding on to a drawable it no longer owns.
                ivContentBg.background = null
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                // On failure a fallback URL is looked up by key in the preload map; if the key is
                // absent, the cast yields null and that null is passed on to the loader.
                ConstantKit.loadImage(context,(KFImagePreloadImpl.drawableUrlMap["kf_ic_popup_fail"] as String?),ivContentBg)
            }

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                ivContentBg.background = resource
            }

        })

        couponNameView.visibleOrGone(couponName)
        sheetTextView?.text = sheetText

        ActivityLifecycleManager.getInstance().addAppStateListener(appStateListener)
    }

    /**
     * Set this before the user can close the popup; without it, the close icon and back key have
     * no effect.
     */
    fun setOnClickListener(clickListener: OnClickListener?) {
        this.clickListener = clickListener
    }

    interface OnClickListener {

        fun onClose(dialog: TractionCouponPopupDialog)
    }

    private inner class DialogClickListener : View.OnClickListener{
        override fun onClick(v: View) {
            when(v.id){
                // Only the close icon is wired to this listener, so this id check matches that one
                // view.
                R.id.popup_iv_close -> clickListener?.onClose(this@TractionCouponPopupDialog)
            }
        }
    }

    private inner class PopupKeyListener : DialogInterface.OnKeyListener{
        override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent?): Boolean {
            // Only the release of the back key is taken. Returning true marks it handled, so the
            // dialog's default back handling does not cancel it and closing is left to
            // clickListener. Other keys, and the key press itself, return false.
            if(keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP){
                clickListener?.onClose(this@TractionCouponPopupDialog)
                return true
            }
            return false
        }
    }

    /**
     * Returns the same instance so it can be chained after construction; any argument left out
     * resets its field to null.
     */
    fun setPopupData(
        sheetPictureUrl: String? = null, couponPic: String? = null, couponName: String? = null,sheetText:String? = null
    ): TractionCouponPopupDialog {
        this.sheetPictureUrl = sheetPictureUrl
        this.couponPic = couponPic
        this.couponName = couponName
        this.sheetText = sheetText
        return this
    }

    companion object {

        @JvmStatic
        fun newInstance(sheetPictureUrl: String? = null,
                        couponPic: String? = null, couponName: String? = null,sheetText:String? = null):
                TractionCouponPopupDialog {
                    val dialog = TractionCouponPopupDialog()
                    return dialog.setPopupData(sheetPictureUrl,couponPic,couponName,sheetText)
                }

        @JvmStatic
        fun fromPopupModel(popup: TractionPopupModel?): TractionCouponPopupDialog? {
            return popup?.run {
                newInstance(
                    sheetPictureUrl = sheetPictureUrl,
                    couponPic = couponPic,
                    couponName = couponName,
                    sheetText = sheetText
                )
            }
        }
    }
}
