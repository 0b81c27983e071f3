/*
 * The contract the interactor uses to reach the stacked cards view: fetch the view, append a child
 * view with optional layout params, or clear its children.
 */
package com.lorretro.sfcar.business.endservice.endcard

import android.view.View
import android.view.ViewGroup
import com.didi.bird.base.QUPresentable

interface KFSFCEndCardsPresentable : QUPresentable<KFSFCEndCardsPresentableListener> {
    fun getEndCardsView(): View?

    fun addChildView(view: View?, lp: ViewGroup.LayoutParams? = null)

    fun removeChildViews()
}
