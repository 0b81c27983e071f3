/*
 * View side of the carpool card, which exposes the container and replaces or clears its single
 * child.
 */
package com.lorretro.sfcar.business.inservice.carpoolcard

import android.view.View
import com.didi.bird.base.QUPresentable

interface KFSFCInCarpoolCardPresentable: QUPresentable<KFSFCInCarpoolCardPresentableListener> {

    fun getCarpoolInfoView(): View?

    fun addChildView(view: View)

    fun clearChildView()
}
