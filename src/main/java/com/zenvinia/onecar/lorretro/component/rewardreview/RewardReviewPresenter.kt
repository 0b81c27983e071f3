/*
 * Drives a reward-review card and a one-time reward dialog from activity info observed on the
 * fragment's shared ActivityInfoViewModel. The first non-null reward model is kept and emitted as
 * card state. The dialog needs both that model and the "event_pay_finish_resource_dialog_not_show"
 * event, which can arrive in either order, so each path checks whether the other has already
 * happened. A share intent shares the stored model's data, and onPreDestroy dismisses the dialog
 * and drops the subscription.
 */
package com.zenvinia.onecar.lorretro.component.rewardreview

import android.os.Bundle
import android.text.TextUtils

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.StatePresenter
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.car.store.CarPreferences
import com.zenvinia.onecar.lorretro.component.cashback.model.ActivityInfoResponse
import com.zenvinia.onecar.lorretro.component.rewardreview.model.RewardReviewModel
import com.zenvinia.onecar.lorretro.template.endservice.ActivityInfoViewModel
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.ShareUtils
import com.zenvinia.onecar.utils.LogUtil

/**
 * @describe 有奖点赞
 */
class RewardReviewPresenter(compParams: ComponentParams) : StatePresenter<RewardReviewIntent, RewardReviewState>(compParams) {
    /**
     * Set once by handleModel; the share action and the pay-finish listener read it.
     */
    private var reviewModel: RewardReviewModel? = null
    private var rewardDialog: RewardReviewDialog? = null
    /**
     * Set when the pay-finish event arrives before the model, so handleModel can show the dialog
     * later.
     */
    private var eventReceived = false

    override fun onInit(bundle: Bundle?) {
        val fragment = compParams.getFragment()
        // Without a fragment nothing is observed, reviewModel stays null and the card never gets
        // state.
        fragment?.let {
            val ccViewModel: ActivityInfoViewModel =
                ViewModelProviders.of(fragment).get(ActivityInfoViewModel::class.java)
            ccViewModel.responseData.observe(fragment, Observer<ActivityInfoResponse.ActivityInfoData?>
            { data ->
                LogUtil.logDebug("RewardReviewPresenter observe ActivityInfo")
                handleModel(data?.rewardReview)
            })
        }

        BaseEventPublisher.getPublisher().subscribe("event_pay_finish_resource_dialog_not_show", payFinishListener)

    }

    private fun handleModel(model: RewardReviewModel?) {
        // Only the first non-null model is used; later emissions do not emit state again or track
        // exposure again.
        if (reviewModel != null) {
            return
        }

        model?.let {
            reviewModel = it
            // Card state and the exposure event need xpanelData, but the dialog path below runs
            // without it.
            it.xpanelData?.run {
                emitState(RewardReviewState(bgUrl, textBgUrl, text, buttonText))
                LorreTroOmegaHelper.trackEventWithParam("kf_coupon_review_xpanel_sw", "module", type)
            }
            if (eventReceived) {
                showRewardDialog(model)
            }
        }
    }

    private fun showRewardDialog(model: RewardReviewModel) {

        // The dialog shows at most once per order: once per presenter through rewardDialog, and
        // across presenters through the persisted per-order flag. An empty order id skips the
        // dialog.
        if (model.popDialog == null) {
            return
        }
        if (destroyed) {
            return
        }
        if (rewardDialog != null) {
            return
        }
        val orderId = CarOrderHelper.getOrderId()
        if (TextUtils.isEmpty(orderId)) {
            return
        }
        if (CarPreferences.getInstance().isPayFinishRewardReviewDialogShown(orderId)) {
            return
        }

        rewardDialog = RewardReviewDialog()
        rewardDialog!!.model = model
        compParams.businessContext?.navigation?.showDialog(rewardDialog)

        // The flag is written right after showDialog, so later presenters for the same order
        // return at the check above.
        CarPreferences.getInstance().setPayFinishRewardReviewDialogShown(orderId)
        LorreTroOmegaHelper.trackEventWithParam("kf_coupon_review_sw", "tem_id", model.strategyId)
    }

    private val payFinishListener: BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> =
        BaseEventPublisher.OnEventListener { _, _ ->
            eventReceived = true
            reviewModel?.run {
                showRewardDialog(this)
            }
        }

    override fun handleIntent(intent: RewardReviewIntent) {
        when (intent) {
            RewardReviewIntent.ShareIntent -> getActionObserver().invoke()
        }
    }

    /**
     * A new lambda is built on each call and reads reviewModel when it runs, so before any model
     * arrives it passes null share data and a null module type.
     */
    private fun getActionObserver(): () -> Unit = {
        ShareUtils.share(context, reviewModel?.shareData)
        LorreTroOmegaHelper.trackEventWithParam("kf_coupon_review_xpanel_ck",
            "module", reviewModel?.xpanelData?.type)
    }

    /**
     * Dismisses and clears the dialog, then unsubscribes this listener and removes the event name
     * from the publisher.
     */
    override fun onPreDestroy() {
        super.onPreDestroy()
        rewardDialog?.dismiss()
        rewardDialog = null
        BaseEventPublisher.getPublisher().unsubscribe("event_pay_finish_resource_dialog_not_show", payFinishListener)
        BaseEventPublisher.getPublisher().removeEvent("event_pay_finish_resource_dialog_not_show")
    }

}
