/*
 * A presenter that owns a single end-driver cards view. The view is created lazily from the shared
 * context on the first request and returned on every later call. When data is given, it is applied
 * along with the child view before returning. With null data the view comes back unchanged, which
 * is how the interactor fetches it.
 */
package com.lorretro.sfcar.business.endservice.enddriver

import android.view.View
import com.lorretro.sfcar.business.endservice.enddriver.view.KFSFCEndDriverCardsView
import com.lorretro.sfcar.business.endservice.enddriver.view.KFSFCEndDriverCardsViewData
import com.lorretro.sfcar.common.util.context

class KFSFCEndDriverCardsPresenter : KFSFCEndDriverCardsPresentable {
    private var presentableListener: KFSFCEndDriverCardsPresentableListener? = null
    override var listener: KFSFCEndDriverCardsPresentableListener?
        get() = presentableListener
        set(value) {
            presentableListener = value
        }

    private var endDriverCardsView: KFSFCEndDriverCardsView? = null

    override fun getEndDriverCardsView(
        data: KFSFCEndDriverCardsViewData?,
        childView: View?,
    ): View? {
        if (endDriverCardsView == null) {
            endDriverCardsView = KFSFCEndDriverCardsView(context)
        }
        data?.let {
            endDriverCardsView?.setEndDriverCardsData(it, childView)
        }
        return endDriverCardsView
    }
}
