/*
 * Routing contract that lets callers request the panel item from the router.
 */
package com.lorretro.sfcar.business.cancel.realcall

import com.didi.bird.base.QURouting
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCCancelRealCallRouting : QURouting, KFPanelItemDataDelegate {
}
