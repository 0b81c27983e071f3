/*
 * Renders one payment card and turns its user actions into UniversalMainPayIntent events on a
 * PublishSubject; it handles none of those actions itself. update() takes a UniversalViewModel and
 * binds, in order, the title, the prepaid deduction row, the coupon and deduction list with an
 * optional goods card, the final fee, the internal and outside pay channel lists, and the price
 * explanations. showLoading, showContent, showErrorView and showSuccess switch between the root
 * content, the loading view and the fail view. showSuccess reads the action that showLoading
 * recorded. Every emit uses a safe call, so nothing is sent until setPublishSubject has been
 * called, and update reads whatever payParams were set before it runs.
 */
package com.kf.universal.pay.onecar.view.kf

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.didi.payment.sign.utils.ConstantKit
import com.didi.sdk.view.dialog.ProgressDialogFragment
import com.kf.universal.base.omega.OmegaUtils
import com.kf.universal.base.utils.UrlBuilder
import com.kf.universal.open.param.UniversalPayParams
import com.kf.universal.pay.biz.model.ErrorMessage
import com.kf.universal.pay.biz.model.UniversalPayItemModel
import com.kf.universal.pay.biz.model.UniversalViewModel
import com.kf.universal.pay.biz.model.UniversalViewModel.TotalFeeItem
import com.kf.universal.pay.biz.ui.IUniversalPayView.Action
import com.kf.universal.pay.onecar.R
import com.kf.universal.pay.onecar.SignGuideHelper
import com.kf.universal.pay.onecar.manager.IPublishSubject
import com.kf.universal.pay.onecar.manager.impl.UniversalMainPayIntent
import com.kf.universal.pay.onecar.util.CheckNullUtil
import com.kf.universal.pay.onecar.view.UniversalFailStateView
import com.kf.universal.pay.onecar.view.UniversalLoadingStateView
import com.kf.universal.pay.onecar.view.UniversalPaymentBaseLinearLayout
import com.kf.universal.pay.onecar.view.kf.goods.KfPaymentGoodsView
import com.kf.universal.pay.onecar.view.kf.goods.KfPaymentGoodsViewV3
import com.kf.universal.pay.onecar.view.listener.IFareGuardClickCallback
import com.kf.universal.pay.onecar.view.listener.IUniversalBillView
import com.kf.universal.pay.onecar.view.listener.IUniversalPayBottomView
import com.kf.universal.pay.onecar.view.listener.IUniversalPayMainView
import com.kf.universal.pay.onecar.view.listener.IUniversalPayThirdView
import com.kf.universal.pay.onecar.view.listener.OnPayWithGuideSignListener
import com.kf.universal.pay.onecar.view.onecar.FinPayDelegate
import com.kf.universal.pay.onecar.view.onecar.ICardView
import com.kf.universal.pay.onecar.view.onecar.PayGuideSignBubbleView
import com.kf.universal.pay.onecar.view.onecar.UniversalPayInternalView
import com.kf.universal.pay.onecar.view.onecar.UniversalPayThirdView
import com.kf.universal.pay.sdk.method.model.OneFeeViewData
import com.kf.universal.pay.sdk.method.model.SignGuideModel
import io.reactivex.subjects.PublishSubject
import com.kf.universal.base.web.WebActivityIntent
import com.kf.universal.pay.sdk.method.model.GoodsInfo

/**
 * Serves as the main pay view and as the sink that receives the intent subject. The default attrs
 * of null allows construction from code.
 */
class KfPaymentView constructor(
    context: Context, attrs: AttributeSet? = null
) : UniversalPaymentBaseLinearLayout(context, attrs), IUniversalPayMainView, IPublishSubject<UniversalMainPayIntent> {

    // the layout has to be inflated before the views below are looked up
    init {
        LayoutInflater.from(context).inflate(R.layout.kf_payment_view, this)
    }

    private val paymentLayout: LinearLayout = findViewById(R.id.kf_payment_layout)
    private val titleView: TextView = findViewById(R.id.kf_payment_title)
    private val questionFeeView: TextView = findViewById(R.id.question_fee_tv)
    private val questionFeeArrow: ImageView = findViewById(R.id.question_fee_arrow)
    private val loadingView: UniversalLoadingStateView = findViewById(R.id.payment_loading_view)
    private val failView: UniversalFailStateView = findViewById(R.id.payment_fail_view)
    private val rootView: LinearLayout = findViewById(R.id.payment_root_view)
    private val billView: KfPaymentBillView = findViewById(R.id.kf_payment_bill)
    private val oneFeeView: KfPaymentOneFeeView = findViewById(R.id.kf_payment_one_fee)
    private val couponView: KfPaymentCouponView = findViewById(R.id.kf_payment_coupon)
    private val finalFeeView: KfPaymentFinalFeeView = findViewById(R.id.kf_payment_final_fee)
    private val explainView: KfPaymentExplainView = findViewById(R.id.kf_payment_explain_view)
    private val internalView: UniversalPayInternalView = findViewById(R.id.universal_pay_onecar_internal)
    private val payThirdView: UniversalPayThirdView = findViewById(R.id.universal_pay_onecar_third)

    override fun getBillView(): IUniversalBillView {
        return billView
    }

    override fun getPayThirdView(): IUniversalPayThirdView {
        return payThirdView
    }

    override fun getFinPayDelegate(): FinPayDelegate? {
        // Hands out the delegate owned by payThirdView. The second init block sets its pay mode to
        // 1 before any caller can get it.
        return payThirdView.finPayDelegate
    }

    /**
     * Although this is declared after the getters, it is still found after the inflating init
     * block, because Kotlin runs property initializers and init blocks from top to bottom.
     */
    private val thirdContainer: RelativeLayout = findViewById(R.id.universal_pay_third_container)
    private var viewModel: UniversalViewModel? = null
    private var payParams: UniversalPayParams? = null
    private var publishSubject: PublishSubject<UniversalMainPayIntent>? = null
    private var bottomView: IUniversalPayBottomView? = null

    /**
     * Written only by showLoading and read by showSuccess and getLastAction. It stays null until
     * the first showLoading call.
     */
    private var lastAction: Action? = null
    /**
     * Created lazily by setTitle and reused after that. showContent and showErrorView dismiss it
     * only while it is added.
     */
    private var progressDialog: ProgressDialogFragment? = null
    private var mLoadingStr: String? = null
    /**
     * One bubble is created on the first sign-guide selection and then reused. It is removed from
     * thirdContainer when an outside channel is clicked or a sign flow finishes.
     */
    private var bubbleView: PayGuideSignBubbleView? = null

    /**
     * Runs after every view above has been found. Clicks that happen before setPublishSubject are
     * silently dropped, because the subject is still null.
     */
    init {
        questionFeeView.setOnClickListener {
            publishSubject?.onNext(UniversalMainPayIntent.OnQuestionFeeClick)
        }

        questionFeeArrow.setOnClickListener {
            publishSubject?.onNext(UniversalMainPayIntent.OnQuestionFeeClick)
        }

        payThirdView.finPayDelegate.setPayMode(1)

        billView.setQuestionFeeUpdateCallback {
            // Only a bill with a question-fee url shows the question-fee text and arrow.
            questionFeeView.visibility = if (!it.isNullOrEmpty()) View.VISIBLE else View.GONE
            // Null and empty values both hide the question-fee text and arrow.
            questionFeeArrow.visibility = if (!it.isNullOrEmpty()) View.VISIBLE else View.GONE
        }

    }

    override fun setBottomView(iUniversalPayBottomView: IUniversalPayBottomView?) {
        this.bottomView = iUniversalPayBottomView
    }

    fun setFareGuardClickCallback(fareGuardClickCallback: IFareGuardClickCallback?) {
        // shared click handler for the coupon and explain views
        couponView.fareGuardClickCallback = fareGuardClickCallback
        explainView.fareGuardClickCallback = fareGuardClickCallback
    }

    override fun setPayParams(payParams: UniversalPayParams?) {
        this.payParams = payParams
        billView.setPayParams(payParams)
    }

    override fun setPublishSubject(publishSubject: PublishSubject<UniversalMainPayIntent>) {
        this.publishSubject = publishSubject
    }

    override fun setViewEnabled(enabled: Boolean) {
        // Enabling turns interception off and disabling turns it on, using the base layout's
        // setIntercept.
        setIntercept(!enabled)
    }

    override fun showContent() {
        setViewEnabled(true)
        // The flag is true only when a model has been bound and its showConfirmArrivalStyle is
        // true. Before the first update the flag is false.
        publishSubject?.onNext(UniversalMainPayIntent.ShowNormalView(viewModel?.showConfirmArrivalStyle == true))
        rootView.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
        failView.visibility = View.GONE
        progressDialog?.let {
            // The isAdded check skips a dialog that was never shown. dismissAllowingStateLoss
            // still dismisses after the activity has saved its state.
            if (it.isAdded) {
                it.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Errors are always shown inline in the fail view and never as a separate dialog.
     */
    override fun showErrorDialog(errorMessage: ErrorMessage?) {
        showErrorView(errorMessage)
    }

    override fun showErrorView(errorMessage: ErrorMessage?) {
        setViewEnabled(true)
        // The ShowOtherView argument is 1 for the error view, 0 for the loading view in
        // showLoading and 2 in showSuccess.
        publishSubject?.onNext(UniversalMainPayIntent.ShowOtherView(1))
        rootView.visibility = View.GONE
        loadingView.visibility = View.GONE
        failView.visibility = View.VISIBLE
        failView.setupView(errorMessage)
        progressDialog?.let {
            if (it.isAdded) {
                it.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * A pay-button click keeps the content visible and only blocks input. Any other action hides
     * the content and shows the loading view with empty text. For example, Action.CLICK_PAY_BTN
     * sends ShowNormalView and leaves rootView unchanged, while Action.GET_PAY_INFO sends
     * ShowOtherView(0).
     */
    override fun showLoading(action: Action, loadingStr: String?) {
        setViewEnabled(false)
        lastAction = action
        failView.visibility = View.GONE

        if (action == Action.CLICK_PAY_BTN) {
            publishSubject?.onNext(
                UniversalMainPayIntent.ShowNormalView(viewModel?.showConfirmArrivalStyle == true)
            )
        } else {
            publishSubject?.onNext(UniversalMainPayIntent.ShowOtherView(0))
            rootView.visibility = View.GONE
            loadingView.setState(UniversalLoadingStateView.State.LOADING_STATE)
            loadingView.setText("")
            loadingView.visibility = View.VISIBLE
        }
    }

    override fun showSuccess() {
        publishSubject?.onNext(UniversalMainPayIntent.ShowOtherView(2))
        // The loading view is switched to the success state only when showLoading made it visible,
        // that is, when the last action was not a pay-button click.
        if (lastAction != Action.CLICK_PAY_BTN) {
            loadingView.setState(UniversalLoadingStateView.State.SUCCESS_STATE)
            loadingView.setText("")
        }
    }

    /**
     * Shows a progress dialog rather than setting a title. The text is applied only when the
     * dialog is first created, and the dialog appears only when the context is a FragmentActivity.
     */
    override fun setTitle(loadingStr: String) {
        if (progressDialog == null) {
            progressDialog = ProgressDialogFragment()
            progressDialog?.setContent(loadingStr, false)
        }
        if (progressDialog?.isAdded == false) {
            val fragmentManager = (context as? FragmentActivity)?.supportFragmentManager
            if (fragmentManager != null) {
                progressDialog?.show(fragmentManager, "")
            }
        }
    }

    /**
     * The order_id and business_id values are null when no payParams have been set.
     */
    private fun reportPayChannelClick(payChannel: Int) {
        OmegaUtils.trackEvent(
            "kf_pay_payWay_ck", mutableMapOf(
                "pay_channel" to payChannel,
                "order_id" to payParams?.oid,
                "business_id" to payParams?.bid
            )
        )
    }

    override fun update(viewModel: UniversalViewModel?) {
        // A null model returns early and leaves the current content and the cached viewModel
        // unchanged.
        viewModel ?: return
        this.viewModel = viewModel
        setViewEnabled(true)
        // Only an explicit false picks the bottom-shadow background. A value of true, or null
        // payParams, picks the full-shadow background.
        if (payParams?.isRoundStyleForTop == false) {
            paymentLayout.setBackgroundResource(R.drawable.bg_card_bottom_shadow_lorretro)
        } else {
            paymentLayout.setBackgroundResource(R.drawable.bg_card_shadow_lorretro)
        }

        titleView.text = viewModel.title

        val prepayDeductInfo = viewModel.prepayDeductInfo
        // Each field is null when the model has no prepayDeductInfo.
        val data = OneFeeViewData(
            prepayDeductInfo?.feeDesc,
            prepayDeductInfo?.linkUrl,
            prepayDeductInfo?.feeValue
        )
        oneFeeView.bindData(data)

        //满减，优惠券/红包抵扣
        val mTotalFeeList = viewModel.mTotalFeeList

        // The coupon section is rebound only for a non-empty list. When the list is empty,
        // couponView keeps whatever was bound before.
        if (mTotalFeeList != null && mTotalFeeList.isNotEmpty()) {
            val firstCoupon = mTotalFeeList.firstOrNull {
                it.channelId == 110
            }
            couponView.publishSubject = publishSubject
            val mGoodsInfo = viewModel.mGoodsInfo
            var goodsView: ConstraintLayout? = null
            // A goods card is built only when some fee item has channel id 110 and the goods type
            // is 7 or 11. In every other case goodsView stays null, which clears any previous
            // card.
            if (firstCoupon != null && mGoodsInfo != null && (mGoodsInfo.type == 7 || mGoodsInfo.type == 11)
            ) {
                val goodsListener = object : ICardView.CardListener {
                    override fun onClick(upperId: String?, selected: Int) {
                        // A null upperId is sent as an empty string.
                        publishSubject?.onNext(UniversalMainPayIntent.GoodsClick(upperId ?: "", selected))
                    }

                    override fun onClickInfo(goodsInfo: GoodsInfo) {
                        WebActivityIntent.startWebActivity(context, goodsInfo.goodsUrl)
                    }
                }
                // showStyle 3 selects the V3 goods layout, and every other value selects the
                // default layout.
                if (mGoodsInfo.showStyle == 3) {
                    goodsView = KfPaymentGoodsViewV3(context).apply { bindData(mGoodsInfo, goodsListener) }
                } else {
                    goodsView = KfPaymentGoodsView(context).apply { bindData(mGoodsInfo, goodsListener) }
                }
            }
            couponView.goodsView = goodsView
            // Merges items into one group, changing the model's list in place. The first item with
            // combineCoupon 1 gets a unionList made of itself followed by every item with
            // combineCoupon 2, and those items are removed from the main list. For example, [A(1),
            // B(2), C(0), D(2)] becomes [A, C] with A.unionList = [A, B, D]. If no item has
            // combineCoupon 1, the items with 2 stay in the list.
            val combineList = arrayListOf<TotalFeeItem>()
            val unionList = arrayListOf<TotalFeeItem>()
            mTotalFeeList.forEach {
                if (it.combineCoupon == 2) {
                    unionList.add(it)
                }
            }
            mTotalFeeList.find {
                it.combineCoupon == 1
            }?.let {
                combineList.add(it)
                if (unionList.isNotEmpty()) {
                    combineList.addAll(unionList)
                    unionList.forEach { totalFeeItem ->
                        mTotalFeeList.remove(totalFeeItem)
                    }
                }
                it.unionList = combineList
            }
            couponView.publishSubject = publishSubject
            // The click url gets use_reward and use_save_card appended. Each starts at 1 and
            // becomes 2 when a fee item with channel 177 (reward) or 119 (save card) has
            // deductionStatus 2. For example, a single item with channel 119 and status 2 gives
            // use_reward=1 and use_save_card=2. The list is scanned at click time, not at bind
            // time.
            couponView.bindData(mTotalFeeList) {
                var useReward = 1
                var useCreditCard = 1
                for (item in mTotalFeeList) {
                    if (item.channelId == 119 && item.deductionStatus == 2) {
                        useCreditCard = 2
                    } else if (item.channelId == 177 && item
                                    .deductionStatus == 2
                    ) {
                        useReward = 2
                    }
                }
                val actualUrl = UrlBuilder(it).apply {
                    appendParam("use_reward", useReward.toString()); appendParam("use_save_card", useCreditCard.toString())
                }.url
                publishSubject?.onNext(UniversalMainPayIntent.DeductionClick(actualUrl))
            }
        }

        //最终支付相关
        val prePayNumb = viewModel.mPrePayFeeTopMessage?.numb
        val needPayLeftImg = viewModel.needPayLeftImg
        val needFeeNumb = viewModel.mNeedFeeMessage?.numb
        val voucherDesc = viewModel.voucherDesc

        finalFeeView.bindData(prePayNumb, needPayLeftImg, needFeeNumb, voucherDesc)

        val platformPayList = UniversalViewModel.getPlatformpayList(viewModel.paychannelsModel)

        // The internal channel list is hidden when CheckNullUtil reports an empty list.
        if (CheckNullUtil.checkListEmpty(platformPayList)) {
            internalView.visibility = View.GONE
        } else {
            internalView.visibility = View.VISIBLE
            internalView.setItems(platformPayList)
            internalView.setOnPayMethodClickListener { position, item ->
                // As for the outside channels below, without the bottom loading.
                when (item.state) {
                    // State 1 deselects, but only when canCancel is set. State 2 selects, and
                    // state 3 opens the item's url. Any other state does nothing. Unlike the
                    // outside list, this path neither triggers loading on the bottom view nor
                    // reports a click.
                    1 -> if (item.canCancel) {
                        internalView.setLoadingItem(position)
                        publishSubject?.onNext(UniversalMainPayIntent.PayMethodChange(item.id, false))
                    }
                    2 -> {
                        internalView.setLoadingItem(position)
                        publishSubject?.onNext(UniversalMainPayIntent.PayMethodChange(item.id, true))
                    }
                    3 -> publishSubject?.onNext(UniversalMainPayIntent.PayMethodClick(item.id, item.url))
                }
            }
        }

        val outsideLabel = UniversalViewModel.getOutsidepayList(viewModel.paychannelsModel)

        if (!outsideLabel.isNullOrEmpty()) {
            //首更统计
            if (firstOutsideUpdate) {
                firstOutsideUpdate = false

                outsideLabel.forEach {
                    if (it.state == 1) {
                        OmegaUtils.trackEvent("kf_pay_default_channel",
                            hashMapOf<String, Any>().apply {
                                put("pay_channel", it.id)
                                payParams?.let { param ->
                                    put("order_id", param.oid)
                                    put("business_id", param.bid)
                                }
                                // detail_id stays 0 unless a fee item has channel id 2008, in
                                // which case that id is reported.
                                var detail_id = 0
                                viewModel.mTotalFeeList.forEach { feeItem ->
                                    if (feeItem.channelId == 2008) {
                                        detail_id = feeItem.channelId
                                    }
                                }
                                put("detail_id", detail_id)
                            }
                        )
                    }
                    // Reported for the channel with id 308 whatever its state is.
                    if (it.id == 308) {
                        OmegaUtils.trackEvent("fin_pay_xzyf_cashier_sw",
                            mutableMapOf(
                                "realname_status" to it.realNameStatus,
                                "default_checkbox" to if (it.state == 1) 1 else 0,
                                "status" to it.needSign
                            )
                        )
                    }
                }
            }

            // Every outside item is made visible before the items are handed to payThirdView.
            outsideLabel.forEach {
                it.isHidden = false
            }
            thirdContainer.visibility = View.VISIBLE
            payThirdView.visibility = View.VISIBLE
            payThirdView.setPayAmount(viewModel.mShouldPayFee)
            payThirdView.setDiscountAmount(viewModel.mPromoFee)


            payThirdView.setItems(outsideLabel)
            payThirdView.setPayParams(payParams)
            payThirdView.setOnPayMethodClickListener(object : OnPayWithGuideSignListener {
                override fun onPayMethodClick(position: Int, item: UniversalPayItemModel) {
                    if (bubbleView != null) {
                        // A click on any channel first removes the sign-guide bubble.
                        thirdContainer.removeView(bubbleView)
                    }
                    when (item.state) {
                        // The states map the same way as in the internal list, but states 1 and 2
                        // also start GET_PAY_INFO loading on the bottom view. A click is reported
                        // for every state, including those that emit nothing.
                        1 -> if (item.canCancel) {
                            payThirdView.setLoadingItem(position)
                            publishSubject?.onNext(UniversalMainPayIntent.PayMethodChange(item.id, false))
                            bottomView?.showLoading(Action.GET_PAY_INFO, ConstantKit.asString(context, R.string.bill_loading))
                        }
                        2 -> {
                            payThirdView.setLoadingItem(position)
                            publishSubject?.onNext(UniversalMainPayIntent.PayMethodChange(item.id, true))
                            bottomView?.showLoading(Action.GET_PAY_INFO, ConstantKit.asString(context, R.string.bill_loading))
                        }
                        3 -> publishSubject?.onNext(UniversalMainPayIntent.PayMethodClick(item.id, item.url))
                    }
                    reportPayChannelClick(item.id)
                }

                override fun onSignGuideClick(signModel: SignGuideModel) {
                    // When the sign flow calls back, the bubble is removed, the model is marked as
                    // signed and a pay info refresh is requested. The click event is tracked right
                    // after doSign is called, not from that callback.
                    SignGuideHelper.doSign(context, signModel) {
                        if (bubbleView != null) {
                            thirdContainer.removeView(bubbleView)
                        }
                        signModel?.signed = true
                        publishSubject?.onNext(UniversalMainPayIntent.UpdatePayInfo)
                    }
                    OmegaUtils.trackEvent(
                        "kf_end_free_code_tip_ck", mutableMapOf(
                            "channel_id" to signModel?.channelId
                        )
                    )
                }

                override fun onSignGuideSelected(index: Int, signModel: SignGuideModel, anchor: Boolean) {
                    // Posted so that it runs after the current pass, when payThirdView can resolve
                    // the item at index to anchor the bubble.
                    payThirdView.post {
                        val bubble = bubbleView ?: PayGuideSignBubbleView(context).also { bubbleView = it }
                        SignGuideHelper.addBubbleView(context, thirdContainer, signModel,
                            payThirdView.getViewAtPosition(index), bubble, anchor)
                    }
                }
            })
        } else {
            // With no outside channels, both the list and its container are hidden.
            payThirdView.visibility = View.GONE
            thirdContainer.visibility = View.GONE
        }

        val explains = viewModel.priceExplainInfo
        explainView.bindData(explains) {
            publishSubject?.onNext(UniversalMainPayIntent.OnExplainViewClick(it))
        }

        // Sent at the end of every update that receives a non-null model, after all sections are
        // bound.
        publishSubject?.onNext(UniversalMainPayIntent.ShowViewComplete())
    }

    /**
     * Starts as true for each new instance. Because it is public, callers can reset it to repeat
     * the first-update tracking.
     */
    var firstOutsideUpdate = true

    override fun getView(): View {
        return this
    }

    override fun getLastAction(): Action? {
        return lastAction
    }

    companion object {
        const val SFC_BID = 5017
    }
}
