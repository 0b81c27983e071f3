/*
 * Owns one end-cards view and passes child adds and clears to it, so no view is added twice.
 */
package com.lorretro.djcar.business.endpay.endcard

import android.view.View
import android.view.ViewGroup
import com.lorretro.djcar.business.endpay.endcard.view.KFDJEndCardsView
import com.lorretro.djcar.common.util.getContext

class KFDJEndCardsPresenter : KFDJEndCardsPresentable {

    override var listener: KFDJEndCardsPresentableListener? = null

    /**
     * Created once per presenter, so every refresh hands out the same view.
     */
    private val endCardsView = KFDJEndCardsView(getContext())


    override fun addSafeChildView(view: View?, layoutParams: ViewGroup.LayoutParams?) {
        view?.let {
            // Null views and views already inside are skipped.
            if(endCardsView.indexOfChild(view) ==-1) {
                endCardsView.addChildView(view,layoutParams)
            }
        }
    }


    override fun getEndCardsView(): View {
        return endCardsView
    }

    override fun removeChildViews() {
        endCardsView.removeChildViews()
    }
}
