/*
 * Owns a single driver cards view, created lazily from the shared context and returned on each
 * call.
 */
package com.lorretro.djcar.business.endpay.enddriver

import android.view.View

import com.lorretro.djcar.business.endpay.enddriver.view.KFDJEndDriverCardsView
import com.lorretro.djcar.business.endpay.enddriver.view.KFDJEndDriverCardsViewData
import com.lorretro.djcar.common.util.getContext

internal class KFDJEndDriverCardsPresenter : KFDJEndDriverCardsPresentable {


    override var listener: KFDJEndDriverCardsPresentableListener? = null

    private var endDriverCardsView: KFDJEndDriverCardsView? = null

    override fun getEndDriverCardsView(
        data: KFDJEndDriverCardsViewData?,
        childView: View?
    ): View? {
        if (endDriverCardsView == null) {
            // Created only once, so the panel item that holds this view keeps pointing at the live
            // instance.
            endDriverCardsView = KFDJEndDriverCardsView(getContext())
        }
        // Null data leaves the current contents as they are; the interactor relies on this when it
        // fetches the bare view.
        data?.let {
            endDriverCardsView?.setEndDriverCardsData(it, childView)
        }
        return endDriverCardsView
    }

}
