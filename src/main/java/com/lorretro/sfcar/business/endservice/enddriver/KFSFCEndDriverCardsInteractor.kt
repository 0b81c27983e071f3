/*
 * Supplies the end-driver card to the panel and keeps its view filled with the current order data,
 * order status and a formatted amount line. The panel item is created lazily around the
 * presenter's view. Both achieveItemModel and setAmountText rebuild view data from the order
 * service and push it into that view, together with the router's operation-area view. The amount
 * line is kept in a field, so a later achieveItemModel call still applies it when setAmountText
 * ran before the card existed.
 */
package com.lorretro.sfcar.business.endservice.enddriver

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.LinearLayout
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.lorretro.sfcar.business.common.drivercard.operationarea.KFSFCOperationAreaListener
import com.lorretro.sfcar.business.endservice.enddriver.view.KFSFCEndDriverCardsView
import com.lorretro.sfcar.business.endservice.enddriver.view.KFSFCEndDriverCardsViewData
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService

class KFSFCEndDriverCardsInteractor(
    listener: KFSFCEndDriverCardsListener? = null,
    presenter: KFSFCEndDriverCardsPresentable? = null,
    dependency: KFSFCEndDriverCardsDependency? = null,
) : QUInteractor<KFSFCEndDriverCardsPresentable, KFSFCEndDriverCardsRoutable, KFSFCEndDriverCardsListener, KFSFCEndDriverCardsDependency>(
        listener,
        presenter,
        dependency,
    ),
    KFSFCEndDriverCardsInteractable,
    QUListener,
    KFSFCOperationAreaListener,
    KFSFCEndDriverCardsPresentableListener {
    /**
     * Created on the first achieveItemModel call and reused after that; its view is the
     * presenter's cached card view.
     */
    private var cardModel: PanelItemModel? = null

    override fun achieveItemModel(): PanelItemModel? {
        if (cardModel == null) {
            cardModel =
                PanelItemModel(
                    "KFSFCCardIdEndDriverCards",
                    view = presentable?.getEndDriverCardsView(null, null),
                ).apply {
                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
        }

        // Refresh the card view with the latest order data
        val detailModel = KFSFCOrderService.currentPsgDetailModel()
        val orderDetailInfo = detailModel?.data
        val orderStatus = KFSFCOrderService.currentOrderStatus()

        val view = cardModel?.view as? KFSFCEndDriverCardsView
        // The operation-area view stays null until the router's didLoad has attached that child,
        // so refreshes made earlier pass no child view.
        view?.setEndDriverCardsData(
            KFSFCEndDriverCardsViewData.orderDetailConvertViewData(
                mOrderData = orderDetailInfo,
                mStatusData = orderStatus,
                mAmountText = amountText,
            ),
            router.getOperationAreaView(),
        )

        return cardModel
    }

    /**
     * The last formatted amount line. It is null until setAmountText runs and is read on every
     * refresh in achieveItemModel.
     */
    private var amountText: String? = null

    override fun setAmountText(
        totalFee: String?,
        totalFeeDescRight: String?,
        deductionDesc: String?,
    ) {
        // Empty or null parts are skipped. Only the fee and the deduction are wrapped in brace
        // style segments; the right-side text is appended raw. For example, totalFee 12, null
        // right text and deduction 3 give the fee segment followed directly by the deduction
        // segment.
        val amountTips = StringBuilder()
        if (!TextUtils.isEmpty(totalFee)) {
            amountTips.append("{color=#000000 font=5 size=32 text=$totalFee}")
        }
        if (!TextUtils.isEmpty(totalFeeDescRight)) {
            amountTips.append(totalFeeDescRight)
        }
        if (!TextUtils.isEmpty(deductionDesc)) {
            amountTips.append("{color=#ff00aa font=0 size=12 text=$deductionDesc}")
        }

        this.amountText = amountTips.toString()

        // Refresh the card view with the latest order data
        val detailModel = KFSFCOrderService.currentPsgDetailModel()
        val orderDetailInfo = detailModel?.data
        val orderStatus = KFSFCOrderService.currentOrderStatus()

        // If the card has not been created yet, view is null and nothing is drawn; the stored text
        // is applied on the next achieveItemModel call.
        val view = cardModel?.view as? KFSFCEndDriverCardsView
        view?.setEndDriverCardsData(
            KFSFCEndDriverCardsViewData.orderDetailConvertViewData(
                mOrderData = orderDetailInfo,
                mStatusData = orderStatus,
                mAmountText = amountTips.toString(),
            ),
            router.getOperationAreaView(),
        )
    }

    override fun didBecomeActive() {
        super.didBecomeActive()
    }

    override fun viewDidAppear() {
        super.viewDidAppear()
    }

    override fun viewDidDisappear() {
        super.viewDidDisappear()
    }

    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)
    }

    override fun willResignActive() {
        super.willResignActive()
    }
}
