/*
 * Events the view sends to the interactor, combining panel delegation with map bottom-padding
 * updates; it declares no members of its own.
 */
package com.lorretro.djcar.business.cancel.page

import com.didi.bird.base.QUPresentableListener
import com.lorretro.djcar.business.common.map.listener.IKFDJUpdateBottomPadding
import com.lorretro.pubmodule.panel.KFPanelDelegate

interface KFDJCancelServicePresentableListener: QUPresentableListener, KFPanelDelegate, IKFDJUpdateBottomPadding {
}
