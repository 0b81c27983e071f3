/*
 * Presenter contract that hands out the card view, first filling it with data and a child view
 * when they are given.
 */
package com.lorretro.sfcar.business.endservice.enddriver

import android.view.View
import com.didi.bird.base.QUPresentable
import com.lorretro.sfcar.business.endservice.enddriver.view.KFSFCEndDriverCardsViewData

interface KFSFCEndDriverCardsPresentable : QUPresentable<KFSFCEndDriverCardsPresentableListener> {
    fun getEndDriverCardsView(
        data: KFSFCEndDriverCardsViewData? = null,
        childView: View? = null,
    ): View?
}
