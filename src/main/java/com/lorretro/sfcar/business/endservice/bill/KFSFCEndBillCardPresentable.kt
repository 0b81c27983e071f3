/*
 * Describes what the interactor asks of the bill card's view layer: the loading, failure and
 * filled states of the bill, plus the explanation area.
 */
package com.lorretro.sfcar.business.endservice.bill

import android.view.View
import com.didi.bird.base.QUPresentable
import com.lorretro.sfcar.business.endservice.bill.model.KFSFCEndBillCardModel

interface KFSFCEndBillCardPresentable : QUPresentable<KFSFCEndBillCardPresentableListener> {
    fun showBillLoading()

    fun showBillFail()

    fun showBillView(billDetailModel: KFSFCEndBillCardModel)

    fun showExplainView(bottomExplainInfo: KFSFCEndBillCardModel.BottomExplainInfo?)

    val billView: View

    val explainView: View
}
