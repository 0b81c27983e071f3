/*
 * Builds the panel items for the end-of-service screen: a top card that holds the presenter's
 * stacked view, and a bottom container suspended below it. Each call clears the stacked view and
 * refills it from the child routers' item models. It picks which children to show by their ids and
 * by whether the current order status is a repay. Amount text set here goes to the router, which
 * forwards it to the driver cards.
 */
package com.lorretro.sfcar.business.endservice.endcard

import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.zenvinia.sdk.util.KotlinUtils.dp
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.endservice.bill.KFSFCEndBillCardListener
import com.lorretro.sfcar.business.endservice.enddriver.KFSFCEndDriverCardsListener
import com.lorretro.sfcar.business.endservice.payment.KFSFCEndPayCardListener
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.panel.PanelItemPositionState
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService
import com.lorretro.sfcar.common.util.KFSFCLogUtil
import com.lorretro.sfcar.common.util.getContext

class KFSFCEndCardsInteractor(
    listener: KFSFCEndCardsListener? = null,
    presentable: KFSFCEndCardsPresentable? = null,
    dependency: KFSFCEndCardsDependency? = null
) : QUInteractor<
        KFSFCEndCardsPresentable,
        KFSFCEndCardsRoutable, KFSFCEndCardsListener, KFSFCEndCardsDependency>(
    listener, presentable, dependency
), KFSFCEndCardsInteractable, QUListener, KFSFCEndDriverCardsListener, KFSFCEndPayCardListener,
    KFSFCEndCardsPresentableListener, KFSFCEndBillCardListener {

    /**
     * Lives as long as the interactor, so every item list returns this same container object. Only
     * its content, the pay button view, gets swapped.
     */
    private val bottomContainer = FrameLayout(getContext())

    override fun didBecomeActive() {
        super.didBecomeActive()
    }

    override fun viewDidAppear() {
        super.viewDidAppear()
    }

    override fun viewDidDisappear() {
        super.viewDidDisappear()
    }

    override fun willResignActive() {
        super.willResignActive()
    }

    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)
    }

    /**
     * Example: with a non-repay status and children for the driver, bill, explain and cut-fee
     * cards, the top view ends up holding driver, bill and explain in list order, then cut-fee.
     * The returned list always holds just the two items built here.
     */
    override fun achieveMultiItemModel(): ArrayList<PanelItemModel> {
        LogUtil.fi("end pay refresh end cards with: obj =[${KFSFCLogUtil}]")
        val itemArray = arrayListOf<PanelItemModel>()
        itemArray.add(
            PanelItemModel(
                "KFSFCCardIdEndCardsTop",
                PanelItemPositionState.Card,
                presentable?.getEndCardsView()
            ).apply {
                layoutParams = MarginLayoutParams(
                    MarginLayoutParams.MATCH_PARENT,
                    MarginLayoutParams.WRAP_CONTENT
                )
            }
        )

        itemArray.add(
            PanelItemModel(
                "KFSFCCardIdEndCardsBottom",
                PanelItemPositionState.SuspendBottom,
                bottomContainer
            ).apply {
                layoutParams = MarginLayoutParams(
                    MarginLayoutParams.MATCH_PARENT,
                    MarginLayoutParams.WRAP_CONTENT
                )
            }
        )

        // With no order status, the two items are returned before the stacked view is cleared.
        // Children added by an earlier call therefore stay in place.
        val currentStatus = KFSFCOrderService.currentOrderStatus() ?: return itemArray

        var cutFeeView: View? = null

        // Clearing first lets the loop rebuild the card order from scratch. The presenter also
        // skips any view it already holds.
        presentable?.removeChildViews()
        for (item in router.allItemModelArray()) {
            if (item.view == null) continue
            if (item.positionState == PanelItemPositionState.Card) {
                if (item.id == "KFSFCCardIdEndDriverCards") {
                    item.view?.setBackgroundResource(R.drawable.kf_sfc_end_driver_cards_background)
                    presentable?.addChildView(item.view)
                }
                // In repay mode only the driver and pay cards are stacked. The bill, explain and
                // cut-fee cards are left out.
                if (currentStatus.isRepay()) {
                    // 重新支付时的特殊处理，不走单账单卡片逻辑
                    if (item.id == "KFSFCCardIdEndPayCards") {
                        presentable?.addChildView(item.view)
                    }
                } else {
                    if (item.id == "KFSFCCardIdEndBillCards") {
                        item.view?.setBackgroundResource(R.drawable.kf_sfc_end_bill_cards_background)
                        item.view?.setPadding(12.dp, 0, 12.dp, 28.dp)
                        presentable?.addChildView(item.view)
                    }
                    if (item.id == "KFSFCCardIdEndCutFeeCard") {
                        // Held back and added after the loop, so the cut-fee card sits below every
                        // other stacked card, wherever it falls in the child list.
                        cutFeeView = item.view
                    }
                    if (item.id == "KFSFCCardIdEndBillExplain") {
                        presentable?.addChildView(item.view)
                    }
                }
            } else if (item.positionState == PanelItemPositionState.SuspendBottom) {
                if (item.id == "KFSFCCardIdEndPayCardsButton") {
                    // Emptied before adding, so the container holds a single button view.
                    bottomContainer.removeAllViews()
                    bottomContainer.addView(item.view)
                }
            }
        }
        cutFeeView?.also {
            presentable?.addChildView(it)
        }
        return itemArray
    }

    /**
     * Goes through the router so the text reaches the driver cards' child router.
     */
    override fun setAmountText(totalFee: String?, totalFeeDescRight: String?, deductionDesc: String?) {
        router.setAmountText(totalFee, totalFeeDescRight, deductionDesc)
    }
}
