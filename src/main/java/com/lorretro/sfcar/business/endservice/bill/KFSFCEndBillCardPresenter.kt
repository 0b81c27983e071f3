/*
 * Holds the bill and explanation views, created once per presenter from the shared context, and
 * forwards each state change to them. Both reload paths call back into the listener's
 * getBillDetail.
 */
package com.lorretro.sfcar.business.endservice.bill

import com.lorretro.sfcar.business.endservice.bill.model.KFSFCEndBillCardModel
import com.lorretro.sfcar.business.endservice.bill.view.KFSFCEndBillCardView
import com.lorretro.sfcar.business.endservice.bill.view.KFSFCEndExplainView
import com.lorretro.sfcar.common.util.context

class KFSFCEndBillCardPresenter : KFSFCEndBillCardPresentable {
    override var listener: KFSFCEndBillCardPresentableListener? = null
    override val billView: KFSFCEndBillCardView = KFSFCEndBillCardView(context)
    override val explainView: KFSFCEndExplainView = KFSFCEndExplainView(context)

    override fun showBillLoading() {
        billView.showBillLoading()
    }

    override fun showBillFail() {
        // The failure view gets a retry callback, which does nothing while no listener is set.
        billView.showBillFail {
            listener?.getBillDetail()
        }
    }

    override fun showBillView(billDetailModel: KFSFCEndBillCardModel) {
        // The filled bill view also gets a reload callback.
        billView.updateView(billDetailModel) {
            listener?.getBillDetail()
        }
    }

    override fun showExplainView(bottomExplainInfo: KFSFCEndBillCardModel.BottomExplainInfo?) {
        explainView.updateView(bottomExplainInfo)
    }

}
