/*
 * Bottom popup for a prepay step: it shows a title, a detail line, the fee amounts and the pay
 * channels, plus a pay button and a close button. initView finds every view, then either dismisses
 * (no model) or fills the content from the model. updateChannel puts the platform channels and
 * then the outside channels into UniversalPayThirdView and forwards channel clicks to
 * onPayMethodClickCallBack. The public show and hide methods switch the pay button between
 * loading, normal and disabled, and lay an error panel or a loading view over the main content.
 * They use safe calls, so before initView runs they change nothing.
 */
package com.kf.universal.pay.onecar.view.dialog

import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.sdk.view.SimplePopupBase
import com.kf.universal.open.param.UniversalPayParams
import com.kf.universal.pay.biz.model.ErrorMessage
import com.kf.universal.pay.biz.model.UniversalPayItemModel
import com.kf.universal.pay.biz.model.UniversalViewModel
import com.kf.universal.pay.onecar.R
import com.kf.universal.pay.onecar.view.UniversalFailStateView
import com.kf.universal.pay.onecar.view.UniversalLoadingStateView
import com.kf.universal.pay.onecar.view.listener.OnPayMethodClickListener
import com.kf.universal.pay.onecar.view.onecar.FinPayDelegate
import com.kf.universal.pay.onecar.view.onecar.UniversalPayThirdView

class PrePayDialog(
    val model: UniversalViewModel? = null,
    var mPayParams: UniversalPayParams? = null,
    var onPayMethodClickCallBack: ((Int, UniversalPayItemModel) -> Unit)? = null,
    var onPayClick: (() -> Unit)? = null) : SimplePopupBase() {

    private var btnPay: TextView? = null
    private var btnLoading: ImageView? = null
    private var payMethodView: UniversalPayThirdView? = null
    private var closeButton: ImageView? = null
    private var titleView: TextView? = null
    private var detailView: TextView? = null
    private var mainContent: LinearLayout? = null
    private var errorLayout: LinearLayout? = null
    private var loadingView : UniversalLoadingStateView? = null

    override fun initView() {
        btnPay = mRootView.findViewById(R.id.btn_pay)
        btnLoading = mRootView.findViewById(R.id.universal_prepay_btn_loading)
        payMethodView = mRootView.findViewById(R.id.universal_prepay_pay_method)
        closeButton = mRootView.findViewById(R.id.universal_prepay_close)
        titleView = mRootView.findViewById(R.id.universal_prepay_title)
        detailView = mRootView.findViewById(R.id.universal_prepay_detail)
        mainContent = mRootView.findViewById(R.id.main_content)
        errorLayout = mRootView.findViewById(R.id.universal_prepay_error_layout)
        loadingView = mRootView.findViewById(R.id.universal_prepay_loading)
        // The fee delegate is reached through payMethodView, so this must come after that view is
        // looked up above; otherwise it is null and the pay mode is not set.
        val feeDelegate = getFeeDelegate()
        feeDelegate?.setPayMode(2)
        // With no model the popup dismisses itself, but the button listeners below are still
        // attached.
        if (model == null) {
            dismissAllowingStateLoss()
        } else {
            updateChannel(model)
            if (model.title != null) {
                titleView?.text = model.title
            }
            if (model.titleDetail != null) {
                detailView?.text = model.titleDetail
            }
            payMethodView?.setPayAmount(model.mShouldPayFee)
            payMethodView?.setDiscountAmount(model.mPromoFee)
        }
        btnPay?.setOnClickListener {
            onPayClick?.invoke()
        }
        closeButton?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Dismisses the popup when both channel lists are null or empty. Otherwise it fills
     * payMethodView and sets the pay params, both amounts and the click forwarder.
     */
    fun updateChannel(model: UniversalViewModel?) {
        val paychannelsModel = model?.paychannelsModel
        val usedPayList: MutableList<UniversalPayItemModel> = ArrayList()
        val platformPayChannelList = UniversalViewModel.getPlatformpayList(paychannelsModel)
        val outsidePayChannelList = UniversalViewModel.getOutsidepayList(paychannelsModel)
        if (platformPayChannelList.isNullOrEmpty() && outsidePayChannelList.isNullOrEmpty()) {
            dismissAllowingStateLoss()
            return
        }
        // Platform channels go first and outside channels after them, so an outside channel's
        // index comes after all platform entries.
        usedPayList.addAll(platformPayChannelList!!)
        usedPayList.addAll(outsidePayChannelList!!)
        payMethodView?.setItems(usedPayList)
        payMethodView?.setPayParams(mPayParams)
        model?.let { payMethodView?.setPayAmount(it.mShouldPayFee) }
        model?.let { payMethodView?.setDiscountAmount(it.mPromoFee) }
        payMethodView?.setOnPayMethodClickListener(object : OnPayMethodClickListener {
            override fun onPayMethodClick(pos: Int, payItem: UniversalPayItemModel) {
               // The callback is read at click time, so a value assigned after updateChannel is
               // still used.
               if (onPayMethodClickCallBack!=null){
                   onPayMethodClickCallBack!!.invoke(pos,payItem)
               }
            }
        })
    }

    override fun getLayout(): Int {
        return R.layout.dialog_prepay
    }

    fun getFeeDelegate() : FinPayDelegate? {
        return payMethodView?.finPayDelegate
    }

    /**
     * INVISIBLE keeps the button's space in the layout while it is hidden. The spinner animation
     * starts only when the ImageView's drawable is an AnimationDrawable.
     */
    fun showPayBtnLoading() {
        btnPay?.isEnabled = false
        btnPay?.visibility = View.INVISIBLE
        btnLoading?.visibility = View.VISIBLE
        val rocketAnimation: Drawable? = btnLoading?.drawable
        if (rocketAnimation is AnimationDrawable) {
            rocketAnimation.start()
        }
    }

    fun showPayBtnNormal() {
        btnPay?.isEnabled = true
        btnPay?.visibility = View.VISIBLE
        btnLoading?.visibility = View.GONE
    }

    /**
     * Differs from showPayBtnNormal only in leaving the button disabled. Both hide the spinner
     * with GONE.
     */
    fun showPayBtnDisable() {
        btnPay?.isEnabled = false
        btnPay?.visibility = View.VISIBLE
        btnLoading?.visibility = View.GONE
    }

    /**
     * The panel is emptied before a new UniversalFailStateView is added, so repeated calls show
     * one error view, not a stack of them. The main content is made INVISIBLE, which keeps its
     * space in the layout.
     */
    fun showErrorView(errorMessage: ErrorMessage) {
        mainContent?.visibility = View.INVISIBLE
        errorLayout?.visibility = View.VISIBLE
        errorLayout?.removeAllViews()
        val errorStateView = UniversalFailStateView(context)
        errorStateView.setupView(errorMessage)
        errorLayout?.addView(errorStateView, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
    }

    /**
     * Reverses showErrorView: the main content is shown again and the error view is removed.
     */
    fun hideFail() {
        mainContent?.visibility = View.VISIBLE
        errorLayout?.visibility = View.GONE
        errorLayout?.removeAllViews()
    }

    fun showPageLoading() {
        mainContent?.visibility = View.INVISIBLE
        // If the loading view is already showing, this returns early and does not set the loading
        // state again. The main content is still hidden first.
        if (loadingView!=null && loadingView?.visibility == View.VISIBLE){
            return
        }
        val moveAnimation: Animation = RotateAnimation(
            0F, 359F, Animation.RELATIVE_TO_SELF,
            0.5F, Animation.RELATIVE_TO_SELF, 0.5F
        )
        moveAnimation.duration = 1500
        moveAnimation.repeatCount = Animation.INFINITE
        moveAnimation.fillAfter = true
        moveAnimation.interpolator = LinearInterpolator()
        loadingView?.setState(UniversalLoadingStateView.State.LOADING_STATE)
        loadingView?.visibility = View.VISIBLE
    }

    /**
     * Shows the main content again and hides the loading view. This also clears any animation on
     * the loading view.
     */
    fun hidePageLoading() {
        mainContent?.visibility = View.VISIBLE
        loadingView?.clearAnimation()
        loadingView?.visibility = View.GONE
    }
}
