/*
 * Joins the framework routing contract with both data-delegate contracts, so the router serves
 * panel item and wait data requests.
 */
package com.lorretro.djcar.business.waitservice.waitstatus

import com.didi.bird.base.QURouting
import com.lorretro.djcar.business.waitservice.page.KFDJWaitItemDataDelegate
import com.lorretro.pubmodule.panel.KFPanelItemDataDelegate

interface KFDJWaitStatusInfoRouting: QURouting, KFPanelItemDataDelegate, KFDJWaitItemDataDelegate
