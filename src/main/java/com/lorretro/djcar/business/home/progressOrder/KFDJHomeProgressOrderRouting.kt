/*
 * Routing contract joining QURouting with the panel item data delegate.
 */
package com.lorretro.djcar.business.home.progressOrder

import com.didi.bird.base.QURouting
import com.lorretro.pubmodule.panel.KFPanelItemDataDelegate

interface KFDJHomeProgressOrderRouting : QURouting, KFPanelItemDataDelegate {

}
