/*
 * Contract for handing out the driver cards view. Both arguments default to null, so a caller can
 * fetch the view without changing what it shows.
 */
package com.lorretro.djcar.business.endpay.enddriver

import android.view.View

import com.didi.bird.base.QUPresentable
import com.lorretro.djcar.business.endpay.enddriver.view.KFDJEndDriverCardsViewData

internal interface KFDJEndDriverCardsPresentable : QUPresentable<KFDJEndDriverCardsPresentableListener> {
    fun getEndDriverCardsView(
        data: KFDJEndDriverCardsViewData? = null,
        childView: View? = null
    ): View?
}
