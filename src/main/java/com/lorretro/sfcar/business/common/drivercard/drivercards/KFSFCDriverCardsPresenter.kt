/*
 * Presenter that owns one cards view, created when the presenter is constructed. It returns that
 * view as the root view and adds child views into it.
 */
package com.lorretro.sfcar.business.common.drivercard.drivercards

import android.view.View
import android.view.ViewGroup
import com.lorretro.sfcar.common.util.context

class KFSFCDriverCardsPresenter :
    KFSFCDriverCardsPresentable {

    override var listener: KFSFCDriverCardsPresentableListener? = null

    val cardsView = KFSFCDriverCardsView(context = context)

    /**
     * Null views are ignored. A view that already sits anywhere under cardsView is not added
     * again, which keeps repeated calls from duplicating children.
     */
    override fun addChildView(view: View?, lp: ViewGroup.LayoutParams?) {
        view?.let {
            if (!isInCardsView(view)) {
                cardsView.addChildView(view, lp)
            }
        }
    }

    override fun getBirdView(): View? {
        return cardsView
    }

    /**
     * Walks up the parent chain and compares each parent by identity. It returns true only when
     * cardsView is an ancestor at some depth, not only the direct parent.
     */
    private fun isInCardsView(view: View): Boolean {
        var parent = view.parent
        while (parent != null) {
            if (parent === cardsView) return true
            parent = parent.parent
        }
        return false
    }
}
