/*
 * View contract the interactor uses to fetch the end-cards container and to clear or add child
 * views.
 */
package com.lorretro.djcar.business.endpay.endcard

import android.view.View
import android.view.ViewGroup
import com.didi.bird.base.QUPresentable

interface KFDJEndCardsPresentable : QUPresentable<KFDJEndCardsPresentableListener> {

    fun addSafeChildView(child: View?, layoutParams: ViewGroup.LayoutParams? = null)

    fun getEndCardsView(): View?

    fun removeChildViews()
}
