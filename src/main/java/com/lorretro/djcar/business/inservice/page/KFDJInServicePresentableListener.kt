/*
 * Events from the in-service view, combining panel delegation and bottom padding updates on top of
 * the base presentable listener.
 */
package com.lorretro.djcar.business.inservice.page

import com.didi.bird.base.QUPresentableListener
import com.lorretro.djcar.business.common.map.listener.IKFDJUpdateBottomPadding
import com.lorretro.pubmodule.panel.KFPanelDelegate

interface KFDJInServicePresentableListener : QUPresentableListener, KFPanelDelegate, IKFDJUpdateBottomPadding {


}
