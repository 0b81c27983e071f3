/*
 * View contract letting the interactor toggle whether the panel offset background is transparent.
 */
package com.lorretro.djcar.business.estimate.page

import com.didi.bird.base.QUPresentable

interface KFDJEstimatePresentable : QUPresentable<KFDJEstimatePresentableListener> {
    fun setKfPanelOffsetBackground(offsetTransParent: Boolean)
}
