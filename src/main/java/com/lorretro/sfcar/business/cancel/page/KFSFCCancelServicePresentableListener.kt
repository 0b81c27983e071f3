/*
 * Callbacks from the view to the interactor, which handles the map's bottom padding and the panel
 * delegate calls.
 */
package com.lorretro.sfcar.business.cancel.page

import com.didi.bird.base.QUPresentableListener
import com.lorretro.sfcar.common.panel.KFPanelDelegate

interface KFSFCCancelServicePresentableListener : QUPresentableListener, KFPanelDelegate {
    fun setMapBottomPadding(paddingBottom: Int)
}
