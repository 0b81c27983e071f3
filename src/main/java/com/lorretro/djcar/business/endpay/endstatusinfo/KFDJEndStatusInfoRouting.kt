/*
 * Combines QURouting with KFPanelItemDataDelegate and adds no members of its own.
 */
package com.lorretro.djcar.business.endpay.endstatusinfo

import com.didi.bird.base.QURouting
import com.lorretro.pubmodule.panel.KFPanelItemDataDelegate

interface KFDJEndStatusInfoRouting : QURouting, KFPanelItemDataDelegate {

}
