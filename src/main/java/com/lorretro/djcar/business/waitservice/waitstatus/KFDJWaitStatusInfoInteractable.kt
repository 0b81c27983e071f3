/*
 * Joins the framework interactable with the panel-item and wait-item data delegates, so one
 * interactor both supplies a card and receives wait data.
 */
package com.lorretro.djcar.business.waitservice.waitstatus

import com.didi.bird.base.QUInteractable
import com.lorretro.djcar.business.waitservice.page.KFDJWaitItemDataDelegate
import com.lorretro.pubmodule.panel.KFPanelItemDataDelegate

interface KFDJWaitStatusInfoInteractable : QUInteractable, KFPanelItemDataDelegate,
    KFDJWaitItemDataDelegate {
}
