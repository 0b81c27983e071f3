package com.lorretro.djcar.business.waitservice.selectedcars

import com.didi.bird.base.QURouting
import com.lorretro.djcar.business.waitservice.page.KFDJWaitItemDataDelegate
import com.lorretro.pubmodule.panel.KFPanelItemDataDelegate

/**
 * Stands in for the missing routing of the wait page's selected-cars card: it gives the page its
 * panel item and takes the match info that the page passes to its children.
 */
interface KFDJSelectedCarsRouting : QURouting, KFPanelItemDataDelegate, KFDJWaitItemDataDelegate
