/*
 * Router-side contract that also acts as a panel item data delegate.
 */
package com.lorretro.djcar.business.inservice.instatusinfo

import com.didi.bird.base.QURoutable
import com.lorretro.pubmodule.panel.KFPanelItemDataDelegate

interface KFDJInStatusInfoRoutable : QURoutable, KFPanelItemDataDelegate
