/*
 * Public routing type of the unit, through which callers request the card's panel item.
 */
package com.lorretro.sfcar.business.cancel.canceltripinfo

import com.didi.bird.base.QURouting
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCCancelTripInfoRouting : QURouting, KFPanelItemDataDelegate
