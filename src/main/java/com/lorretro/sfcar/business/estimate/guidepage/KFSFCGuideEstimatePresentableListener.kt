/*
 * Calls the view makes into the interactor; setBundle should come before requestInitialData so
 * guide fields reach the first request.
 */
package com.lorretro.sfcar.business.estimate.guidepage

import android.os.Bundle
import com.didi.bird.base.QUPresentableListener
import com.lorretro.sfcar.common.panel.KFPanelDelegate

interface KFSFCGuideEstimatePresentableListener : QUPresentableListener, KFPanelDelegate {
    fun requestInitialData()
    fun setBundle(bundle: Bundle?)
}
