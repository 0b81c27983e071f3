/*
 * Callbacks from the end-service view to its interactor, combining map bottom-padding updates with
 * panel delegate duties.
 */
package com.lorretro.djcar.business.endservice.page

import com.didi.bird.base.QUPresentableListener
import com.lorretro.djcar.business.common.map.listener.IKFDJUpdateBottomPadding
import com.lorretro.pubmodule.panel.KFPanelDelegate

interface KFDJEndServicePresentableListener : QUPresentableListener, IKFDJUpdateBottomPadding,
    KFPanelDelegate {
}
