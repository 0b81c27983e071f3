/*
 * Owns one KFSFCEndCardsView, created at construction, and passes add and clear requests on to it.
 * The interactor therefore never touches the view directly.
 */
package com.lorretro.sfcar.business.endservice.endcard

import android.view.View
import android.view.ViewGroup
import com.lorretro.sfcar.business.endservice.endcard.view.KFSFCEndCardsView
import com.lorretro.sfcar.common.util.getContext

class KFSFCEndCardsPresenter : KFSFCEndCardsPresentable {
    private val cardsView = KFSFCEndCardsView(getContext())
    override var listener: KFSFCEndCardsPresentableListener? = null
    override fun getEndCardsView(): View {
       return cardsView
    }

    override fun addChildView(view: View?, lp: ViewGroup.LayoutParams?) {
        // Ignores null views and views already among the stacked view's direct children, so
        // repeated refreshes do not add a card twice.
        if (view != null && cardsView.indexOfChild(view) == -1) {
            cardsView.addChildView(view, lp)
        }
    }

    override fun removeChildViews() {
        cardsView.removeChildViews()
    }

}
