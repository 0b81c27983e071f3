/*
 * Shows a prepay screen with a fee line, a list of sign channels, a protocol agreement switch, and
 * inline loading and error states. A pay button opens a PrePayDialog for choosing a channel. Taps
 * are sent to the host as UniversalPrePayIntent events on the PublishSubject given to
 * setPublishSubject. The host pushes state back through update, updateFee, showLoading,
 * showContent and the error methods. While the dialog is added, loading, error and pay-button
 * state go to the dialog; otherwise they go to the inline views. setPayParams should run before
 * update, because the protocol row and the restored switch state depend on payParams.source and
 * isPrepay.
 */
package com.kf.universal.pay.onecar.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.didi.payment.base.utils.PayBaseParamUtil
import com.didi.payment.sign.server.bean.SignInfo
import com.didi.payment.sign.server.bean.SignStatus
import com.didi.payment.sign.viewmodel.SignMarketingViewModel
import com.didi.sdk.util.ToastHelper
import com.didi.unifylogin.utils.DimensionUtils
import com.kf.universal.base.omega.OmegaUtils
import com.kf.universal.base.utils.PaySharedPreferencesUtil
import com.kf.universal.open.param.UniversalPayParams
import com.kf.universal.pay.biz.model.ErrorMessage
import com.kf.universal.pay.biz.model.UniversalViewModel
import com.kf.universal.pay.biz.ui.IUniversalPayView
import com.kf.universal.pay.biz.util.Utils
import com.kf.universal.pay.onecar.R
import com.kf.universal.pay.onecar.manager.impl.UniversalPrePayIntent
import com.kf.universal.pay.onecar.view.dialog.PrePayDialog
import com.kf.universal.pay.onecar.view.listener.IUniversalPrepayView
import com.kf.universal.pay.onecar.view.onecar.FinPayDelegate

import io.reactivex.subjects.PublishSubject

import java.util.HashMap

@SuppressLint("ViewConstructor")
class UniversalPrepayViewV1(mContext : Context, private val signStatus: SignStatus) :
        UniversalPaymentBaseLinearLayout(mContext, null), IUniversalPrepayView,
        View.OnClickListener {
    private val context: Context = mContext
    private var viewModel: UniversalViewModel? = null

    // The layout has to be inflated before the view lookups below run
    init {
        LayoutInflater.from(context).inflate(R.layout.universal_prepay_layout_v1, this)
    }

    /**
     * Each lookup yields null if the inflated layout lacks that id, which is why every later use
     * goes through a safe call.
     */
    private val errorLayout: LinearLayout? =
            findViewById(R.id.universal_prepay_error_layout)
    private val loadingView: UniversalLoadingStateView? =
            findViewById(R.id.universal_prepay_loading)
    private val protocolUrlView: TextView? =
            findViewById(R.id.universal_prepay_protocol_url)
    private val protocolAgreeView: TextView? =
            findViewById(R.id.universal_prepay_protocol_agree)
    private val protocolSwitch: ImageView? =
            findViewById(R.id.universal_prepay_protocol_switch)
    private val protocolLayout: LinearLayout? =
            findViewById(R.id.universal_prepay_protocol)
    /**
     * Set by update, either from the protocol model (source 1) or from the sign channel's first
     * contract (source 2). It is sent with ProtocolBtnClick.
     */
    private var protocolUrl: String? = null
    private val signChannelList: RecyclerView? =
            findViewById(R.id.rv_sign_channel)
    /**
     * Null until setPublishSubject is called, so any tap or channel event before then is silently
     * dropped.
     */
    private var intentSubject: PublishSubject<UniversalPrePayIntent>? = null
    private var payParams: UniversalPayParams? = null
    /**
     * Scoped to the hosting FragmentActivity. It stays null for any other context, and then
     * showContent skips the marketing request entirely.
     */
    private val mViewModel: SignMarketingViewModel? by lazy {
        (context as? FragmentActivity)?.let { ViewModelProviders.of(it).get(SignMarketingViewModel::class.java) }
    }
    private val feeTextView: TextView? =
            findViewById(R.id.tv_prepay_fee)
    private val payDescView: TextView? =
            findViewById(R.id.tv_prepay_go_pay_desc)
    private val payButtonView: TextView? =
            findViewById(R.id.tv_prepay_go_pay)
    /**
     * Replaced with a new dialog on every accepted pay-button tap. Other methods check isAdded to
     * decide between dialog and inline views.
     */
    private var prePayDialog: PrePayDialog? = null
    private val contentLayout: ConstraintLayout? =
            findViewById(R.id.layout_content)
    private val backView: ImageView? =
            findViewById(R.id.universal_prepay_back)
    private val recommendTitle: TextView? =
            findViewById(R.id.tv_prepay_recommend_title)
    private val recommendSubtitle: TextView? =
            findViewById(R.id.tv_prepay_recommend_subtitle)
    private val recommendImage: ImageView? =
            findViewById(R.id.iv_bg_prepay_recommend)
    /**
     * Set at most once, on the first update that finds channel SIGN_CHANNEL_ID.
     */
    private var hasSignChannel = false
    /**
     * Seeded from the sign channel on first update, then overwritten by each dialog channel click.
     * It is reported as "status" in every tracking event.
     */
    private var needSign = 0
    /**
     * 0 means no channel chosen yet; update then fills it from the first channel with state 1.
     */
    private var selectedChannelId = 0
    /**
     * Ensures the sign-channel lookup and the exposure event in update happen only on the first
     * call, even if that call has a null viewModel.
     */
    private var firstUpdate: Boolean = true

    companion object {
        /**
         * Channel id matched against paychannelsModel to read needSign for tracking and, for
         * source 2, the contracts that drive the protocol row.
         */
        const val SIGN_CHANNEL_ID = 308
    }

    /**
     * Builds a fresh adapter and layout manager on every update. The row callback reads viewModel
     * at click time, so SignClick carries the guarantyObject of the latest update.
     */
    private fun setSignList(signInfoArrayList: List<SignInfo>) {
        val adapter = SignListAdapter(signInfoArrayList, context) { signInfo ->
            intentSubject?.onNext(UniversalPrePayIntent.SignClick(signInfo, viewModel?.guarantyObject))
        }
        with(signChannelList) {
            this?.run {
                layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
                setAdapter(adapter)
            }
        }

    }

    /**
     * Clears both places an error can appear: the dialog's failure state when it is added, and the
     * inline error layout.
     */
    fun clearErrorView() {
        if (prePayDialog?.isAdded == true) {
            prePayDialog?.hideFail()
        }
        errorLayout?.visibility = View.GONE
        errorLayout?.removeAllViews()
    }

    /**
     * Stops the inline spinner and reveals the content. It also hides the dialog's page loading
     * when the dialog is added.
     */
    fun hideLoading() {
        if (prePayDialog?.isAdded == true) {
            prePayDialog?.hidePageLoading()
        }
        loadingView?.clearAnimation()
        loadingView?.visibility = View.GONE
        contentLayout?.visibility = View.VISIBLE
    }

    fun hideProtocol() {
        protocolLayout?.visibility = View.GONE
    }

    /**
     * The fee text is prefix + numb + symbol, and the large dark span starts at index 3. The span
     * lines up with the number only when the top prefix string is exactly three characters. For
     * example, with numb "25.00", the span covers indices 3 to 8. With no fee message, numb is
     * empty and the span has zero length.
     */
    fun updateFeeText() {
        val feeAll = ("${context.getString(R.string.universal_prepay_pay_top_prefix)}${viewModel?.mPrePayFeeTopMessage?.numb ?: ""}" +
                "${viewModel?.mPrePayFeeTopMessage?.symbol ?: ""}")
        feeTextView?.run {
            SpannableStringBuilder().apply {
                append(feeAll)
                val sizeSpan = AbsoluteSizeSpan(DimensionUtils.dp2px(this@UniversalPrepayViewV1.context, 36f))
                setSpan(sizeSpan, 3, 3 + (viewModel?.mPrePayFeeTopMessage?.numb?.length ?: 0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                val colorSpan = ForegroundColorSpan(Color.parseColor("#000D33"))
                setSpan(colorSpan, 3, 3 + (viewModel?.mPrePayFeeTopMessage?.numb?.length ?: 0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }.let { text = it }
        }
        // The bottom description repeats the same number and symbol after its own prefix, with no
        // styling.
        payDescView?.run {
            val desc = ("${context.getString(R.string.universal_prepay_pay_bottom_prefix)}${viewModel?.mPrePayFeeTopMessage?.numb ?: ""}" +
                    "${viewModel?.mPrePayFeeTopMessage?.symbol ?: ""}")
            text = desc
        }
    }

    /**
     * The dialog takes precedence. Inline, the content is hidden, and the loading view changes
     * state only if it is not already visible, so repeated calls do not reset it.
     */
    fun showPageLoading() {
        val prePayDialog = prePayDialog
        if (prePayDialog != null && prePayDialog.isAdded) {
            prePayDialog.showPageLoading()
            return
        }
        contentLayout?.visibility = View.GONE
        if (loadingView == null || loadingView.visibility != View.VISIBLE) {
            val rotateAnimation = RotateAnimation(0f, 359f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f)
            rotateAnimation.duration = 1500
            rotateAnimation.repeatCount = Animation.INFINITE
            rotateAnimation.fillAfter = true
            rotateAnimation.interpolator = LinearInterpolator()
            loadingView?.changeState(UniversalLoadingStateView.State.LOADING_STATE)
            loadingView?.visibility = View.VISIBLE
        }

    }

    /**
     * Acts only on the dialog; the inline pay button's state is not changed here.
     */
    fun disablePayButton() {
        if (prePayDialog?.isAdded == true) {
            prePayDialog?.showPayBtnDisable()
        }
    }

    fun enablePayButton() {
        if (prePayDialog?.isAdded == true) {
            prePayDialog?.showPayBtnNormal()
        }
    }

    /**
     * Runs after all property initializers above, so the views are already looked up when this
     * view registers itself as their click listener.
     */
    init {
        protocolUrlView?.setOnClickListener(this)
        backView?.setOnClickListener(this)
        protocolSwitch?.setOnClickListener(this)
        payButtonView?.setOnClickListener(this)
    }

    /**
     * Returns null whenever no dialog is currently added.
     */
    override fun getFinPayDelegate(): FinPayDelegate? {
        return prePayDialog.takeIf { it?.isAdded == true }?.getFeeDelegate()
    }

    override fun onClick(v: View) {
        // Drops rapid repeat taps on every button handled below.
        if (Utils.isFastDoubleClick()) {
            return
        }
        if (v.id == R.id.tv_prepay_go_pay) {
            // Paying needs the agreement switch on. If protocolSwitch is null, the comparison is
            // false and the dialog opens anyway.
            if (protocolSwitch?.isSelected == false) {
                ToastHelper.showShortInfo(context, context.getString(R.string.prepay_protocol_tip))
                return
            } else {
                if (context is FragmentActivity) {
                    // The first lambda handles a channel row in the dialog; the trailing lambda
                    // handles the dialog's confirm button.
                    prePayDialog = PrePayDialog(viewModel, payParams, { _, it ->
                        selectedChannelId = it.id
                        needSign = it.needSign
                        if (null != intentSubject) {
                            // state 3 emits PayMethodClick with the item url. state 1 deselects
                            // only when canCancel is true. state 2 shows pay-button loading and
                            // then selects; other states emit nothing.
                            when (it.state) {
                                3 -> {
                                    intentSubject?.onNext(UniversalPrePayIntent.PayMethodClick(it.id, it.url))
                                }
                                1 -> {
                                    if (it.canCancel) {
                                        intentSubject?.onNext(UniversalPrePayIntent.PayMethodChange(it.id, false))
                                    }
                                }
                                2 -> {
                                    showLoading(IUniversalPayView.Action.CLICK_PAY_BTN, context.getString(R.string.bill_loading))
                                    intentSubject?.onNext(UniversalPrePayIntent.PayMethodChange(it.id, true))
                                }
                            }
                        }
                        // "source" is reported as 1 for prepay flows, and otherwise as
                        // payParams.source (possibly null).
                        OmegaUtils.trackEvent("kf_bubble_prePay_item_ck", mutableMapOf(
                                "pay_channel" to it.id,
                                "source" to if (payParams?.isPrepay == true) 1 else payParams?.source,
                                "pay_model" to 1,
                                "status" to needSign,
                                "is_full_screen" to 1
                        ))
                    }) {
                        intentSubject?.onNext(UniversalPrePayIntent.PayBtnClick)
                        OmegaUtils.trackEvent("kf_bubble_prePay_ok_ck", mutableMapOf(
                                "pay_channel" to selectedChannelId,
                                "pay_model" to 1,
                                "status" to needSign,
                                "is_full_screen" to 1,
                                "source" to if (payParams?.isPrepay == true) 1 else payParams?.source
                        ))
                    }
                    // The FragmentActivity check above makes this cast succeed.
                    prePayDialog?.show((context as FragmentActivity).supportFragmentManager, "PrePayDialog")
                }
            }
        } else if (v.id == R.id.universal_prepay_protocol_switch) {
            // Flipping the switch re-runs update with the current model, so the protocol row and
            // fee text refresh.
            protocolSwitch?.isSelected = protocolSwitch?.isSelected == false
            update(viewModel)
            if (payParams?.isPrepay == true) {
                // Saved only for prepay flows; setPayParams reads the same key back with a default
                // of false.
                PaySharedPreferencesUtil.putBoolean(context, "IsSeclectdPrepayProtocol", protocolSwitch?.isSelected == true)
            }
        } else if (v.id == R.id.universal_prepay_protocol_url) {
            // Sends an empty string when update never set a protocol URL.
            intentSubject?.onNext(UniversalPrePayIntent.ProtocolBtnClick(protocolUrl ?: ""))
        } else if (v.id == R.id.universal_prepay_back) {
            intentSubject?.onNext(UniversalPrePayIntent.BackClick)
        }
    }

    override fun setPayParams(payParams: UniversalPayParams) {
        this.payParams = payParams
        // Restores the last saved switch choice, but only when isPrepay is true; otherwise the
        // switch keeps its current state.
        if (payParams.isPrepay) {
            protocolSwitch?.isSelected = PaySharedPreferencesUtil.getBoolean(
                    context, "IsSeclectdPrepayProtocol", false)
        }
    }

    override fun setPublishSubject(subject: PublishSubject<UniversalPrePayIntent>) {
        this.intentSubject = subject
    }

    override fun setViewEnabled(enabled: Boolean) {
        val isIntercept = !enabled
        // The flag is inverted: enabled true means setIntercept(false).
        setIntercept(isIntercept)
    }

    override fun showContent() {
        contentLayout?.visibility = View.VISIBLE
        // Starts from the shared base request params, or an empty map if none are returned, then
        // adds order-specific keys whose values may be null.
        val params = PayBaseParamUtil.getHttpBaseParams(context) ?: HashMap<String, Any?>()
        params["token"] = payParams?.outToken
        params["cityid"] = payParams?.cityId
        params["appid"] = payParams?.appID
        params["access_key_id"] = payParams?.accessKeyId
        mViewModel?.requestSignMarketingInfo(params, "new_order_prepay") {
            // Falls back to the built-in recommend title when the response has no title or a blank
            // one.
            recommendTitle?.text = if (!it?.signMarketing?.title.isNullOrBlank()) it?.signMarketing?.title else context.getString(R.string.prepay_sign_srecommend_title)
            recommendSubtitle?.text = it?.signMarketing?.subTitle
            // isDestroyed is null for a non-Activity context, so the image still loads in that
            // case; it is skipped only for a destroyed Activity.
            val isDestroyed = (context as? Activity)?.isDestroyed
            if (isDestroyed != true) {
                recommendImage?.run {
                    Glide.with(this@UniversalPrepayViewV1.context).load(it?.signMarketing?.headImg).into(this)
                }
            }
        }
        // These run regardless of the marketing response, so the content is shown and enabled
        // without waiting for it.
        hideLoading()
        clearErrorView()
        enablePayButton()
    }

    override fun showErrorDialog(errorMessage: ErrorMessage) {
        showErrorView(errorMessage)
    }

    /**
     * When the dialog is added, the error goes there and the inline layout is left untouched.
     */
    override fun showErrorView(errorMessage: ErrorMessage) {
        if (prePayDialog != null && prePayDialog?.isAdded == true) {
            prePayDialog?.showErrorView(errorMessage)
            return
        }
        hideLoading()
        contentLayout?.visibility = View.GONE
        errorLayout?.visibility = View.VISIBLE
        // Any previous fail view is removed, so the layout holds only one at a time. The new view
        // fills the layout (-1 is MATCH_PARENT).
        errorLayout?.removeAllViews()
        val universalFailStateView = UniversalFailStateView(context)
        universalFailStateView.setupView(errorMessage)
        errorLayout?.addView(universalFailStateView, FrameLayout.LayoutParams(-1, -1))
    }

    override fun showLoading(loadingType: IUniversalPayView.Action, loadingStr: String) {
        // Any earlier error is cleared before any loading state is shown.
        clearErrorView()
        when (loadingType) {
            IUniversalPayView.Action.GET_PAY_INFO -> {
                showPageLoading()
            }
            // Pay-button loading exists only in the dialog; with no dialog added, this action
            // shows nothing.
            IUniversalPayView.Action.CLICK_PAY_BTN -> {
                if (prePayDialog?.isAdded == true) {
                    prePayDialog?.showPayBtnLoading()
                }
            }
            else -> {
                showPageLoading()
            }
        }
    }

    override fun showSuccess() {
        clearErrorView()
        errorLayout?.visibility = View.GONE
    }

    /**
     * Stores the model, then refreshes, in this order: the sign list, the dialog's channels, the
     * default selection, one-time tracking, the protocol row for payParams.source, and finally the
     * fee text.
     */
    override fun update(viewModel: UniversalViewModel?) {
        this.viewModel = viewModel

        val signChannelList = signStatus.signInfoArrayList
        setSignList(signChannelList)
        if (prePayDialog?.isAdded == true) {
            prePayDialog?.updateChannel(viewModel)
        }
        // Only fills an empty selection. If no channel has state 1, it stays 0.
        if (null != viewModel && selectedChannelId == 0) {
            selectedChannelId = viewModel.paychannelsModel.firstOrNull { null != it && it.state == 1 }?.id ?: selectedChannelId
        }
        if (firstUpdate) {
            firstUpdate = false
            // If the first update has a null model, firstUpdate is still cleared, so this lookup
            // never runs again.
            if (null != viewModel && !hasSignChannel) {
                viewModel.paychannelsModel.firstOrNull { null != it && it.id == SIGN_CHANNEL_ID }?.run {
                    hasSignChannel = true
                    needSign = this.needSign
                }
            }
            OmegaUtils.trackEvent("kf_bubble_prePay_sw", mutableMapOf(
                    "pay_channel" to selectedChannelId,
                    "pay_model" to 1,
                    "status" to needSign,
                    "is_full_screen" to 1
            ))
        }
        // A null payParams or an unknown source hides the protocol row.
        when (payParams?.source) {
            1 -> {
                val protocolModel = viewModel?.mProtocolModel
                // Source 1 shows the protocol only when the model has a non-empty url.
                if (protocolModel != null && !TextUtils.isEmpty(protocolModel.url)) {
                    val agree = protocolModel.agreeText
                    val name = protocolModel.name
                    protocolLayout?.visibility = View.VISIBLE
                    protocolAgreeView?.text = agree
                    protocolUrlView?.text = name
                    protocolUrl = protocolModel.url
                } else {
                    hideProtocol()
                }
            }
            2 -> {
                var paySuccess = false
                var protocolName = ""
                // Source 2 takes the first contract of the sign channel when that channel has
                // state 1. If several entries match, the last one wins.
                viewModel?.paychannelsModel?.forEach {
                    if (it.id == SIGN_CHANNEL_ID && it.state == 1) {
                        it.contracts?.let { contracts ->
                            if (contracts.size > 0) {
                                protocolName = contracts[0].name
                                protocolUrl = contracts[0].url
                                paySuccess = true
                            }
                        }
                    }
                }
                if (paySuccess) {
                    val agree = context.getString(R.string.universal_read_and_agree)
                    protocolLayout?.visibility = View.VISIBLE
                    protocolAgreeView?.text = agree
                    protocolUrlView?.text = protocolName
                } else {
                    hideProtocol()
                }
            }
            else -> {
                hideProtocol()
            }
        }

        updateFeeText()
    }

    /**
     * Returns without storing the model when mPrePayFeeMessage is null, so the previous fee text
     * stays.
     */
    override fun updateFee(model: UniversalViewModel, realPrice: String) {
        if (model.mPrePayFeeMessage == null) return
        this.viewModel = model
        updateFeeText()
    }

    /**
     * Every branch acts only on the dialog, and does nothing when no dialog is added or mPayModel
     * is null.
     */
    override fun updatePayBtnText(model: UniversalViewModel?) {
        model?.let {
            if (null == it.mPayModel) {
                return
            }
            when (it.mPayModel.status) {
                1 -> {
                    when (payParams?.source) {
                        1 -> {
                            // For source 1, the button is enabled exactly when the agreement
                            // switch is on.
                            if (protocolSwitch?.isSelected == true) {
                                enablePayButton()
                            } else {
                                disablePayButton()
                            }
                            return
                        }
                        2 -> {
                            var paySuccess = false
                            it.paychannelsModel.forEach { item ->
                                if (item.id == SIGN_CHANNEL_ID && item.state == 1) {
                                    item.contracts?.let { contracts ->
                                        if (contracts.size > 0) {
                                            paySuccess = true
                                        }
                                    }
                                }
                            }
                            // For source 2, the button is disabled only when the sign channel has
                            // at least one contract and the switch is off.
                            if (paySuccess && protocolSwitch?.isSelected != true) {
                                disablePayButton()
                            } else {
                                enablePayButton()
                            }
                        }
                        else -> {
                            enablePayButton()
                        }
                    }
                }
                2 -> {
                    disablePayButton()
                }
                // Status 3 shows pay-button loading. Statuses other than 1, 2 and 3 leave the
                // button unchanged.
                3 -> {
                    if (prePayDialog?.isAdded == true) {
                        prePayDialog?.showPayBtnLoading()
                    }
                }
            }
        }
    }

    override fun getView(): View {
        return this
    }
}
