package com.lorretro.sfcar.business.home.page

import com.didi.bird.base.QUPresentableListener
import com.lorretro.sfcar.common.panel.KFPanelDelegate

/**
 * View-side calls for the panel items and the panel height used as map padding.
 */
interface KFSFCHomePresentableListener : QUPresentableListener, KFPanelDelegate {

    fun setMapBottomPadding(paddingBottom: Int)
}
