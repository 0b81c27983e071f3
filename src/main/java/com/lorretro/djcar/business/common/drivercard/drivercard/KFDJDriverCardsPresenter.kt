/*
 * Owns the card's root view and adds child views into it while skipping duplicates.
 */
package com.lorretro.djcar.business.common.drivercard.drivercard

import android.view.View
import android.view.ViewGroup
import com.lorretro.djcar.business.common.drivercard.drivercard.view.KFDJDriverCardView
import com.lorretro.djcar.common.util.context

class KFDJDriverCardsPresenter : KFDJDriverCardsPresentable {

    override var listener: KFDJDriverCardsPresentableListener? = null

    override val birdView: View
        get() = driverCardView

    /**
     * Created once for each presenter, so birdView always returns this same view.
     */
    private val driverCardView = KFDJDriverCardView(context)

    override fun addChildView(view: View?, lp: ViewGroup.LayoutParams?) {
        // Null views and views already present are skipped, so achieveItemModel can call this
        // repeatedly without adding a view twice.
        if (view == null || driverCardView.indexOfChild(view) != -1) {
            return
        }

        driverCardView.addChildView(view, lp)
    }
}
