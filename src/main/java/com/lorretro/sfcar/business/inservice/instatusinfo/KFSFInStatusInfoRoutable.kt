/*
 * Lets the router serve panel item data as well as its framework routing role.
 */
package com.lorretro.sfcar.business.inservice.instatusinfo

import com.didi.bird.base.QURoutable
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFInStatusInfoRoutable : QURoutable, KFPanelItemDataDelegate {
}
