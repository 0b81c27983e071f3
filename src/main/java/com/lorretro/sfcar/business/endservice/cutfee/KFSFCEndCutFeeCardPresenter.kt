/*
 * Owns the cut-fee card view, forwards data from the interactor into it, and opens the card's link
 * as a web page when the card is clicked.
 */
package com.lorretro.sfcar.business.endservice.cutfee

import android.view.View
import com.zenvinia.onecar.lorretro.utils.openWebPage
import com.lorretro.sfcar.business.endservice.cutfee.model.KFSFCEndCutFeeCardModel
import com.lorretro.sfcar.business.endservice.cutfee.view.IKFSFCEndCutFeeCardView
import com.lorretro.sfcar.business.endservice.cutfee.view.KFSFCEndCutFeeCardView
import com.lorretro.sfcar.common.util.getContext

class KFSFCEndCutFeeCardPresenter : KFSFCEndCutFeeCardPresentable {

    @JvmField
    var presentableListener: KFSFCEndCutFeeCardPresentableListener? = null
    @JvmField
    val cardView = KFSFCEndCutFeeCardView(getContext())

    init {
        cardView.setCallbackListener(object : IKFSFCEndCutFeeCardView.CutFeeCardViewListener {
            override fun onCardClick(url: String) {
                getContext().openWebPage(url)
            }
        })
    }

    override var listener: KFSFCEndCutFeeCardPresentableListener?
        get() = presentableListener
        set(value) {
            presentableListener = value
        }

    override fun getCutFeeCardView(): View? {
        return cardView.getView()
    }

    override fun showCutFeeCardView(data: KFSFCEndCutFeeCardModel.DataInfo?) {
        cardView.setCardData(data)
    }
}
