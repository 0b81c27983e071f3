/*
 * Holds one FrameLayout, made from the shared context when the presenter is built, that serves as
 * the panel item's view; the interactor places at most one card in it or empties it.
 */
package com.lorretro.sfcar.business.inservice.carpoolcard

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lorretro.sfcar.common.util.getContext
import com.lorretro.sfcar.common.util.safeAddView

class KFSFCInCarpoolCardPresenter: KFSFCInCarpoolCardPresentable {
    override var listener: KFSFCInCarpoolCardPresentableListener? = null

    private val container = FrameLayout(getContext())

    override fun getCarpoolInfoView(): View {
        return container
    }

    /**
     * Clearing first keeps at most one card in the container.
     */
    override fun addChildView(view: View) {
        container.removeAllViews()
        container.safeAddView(view, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ))
    }

    override fun clearChildView() {
        container.removeAllViews()
    }
}
