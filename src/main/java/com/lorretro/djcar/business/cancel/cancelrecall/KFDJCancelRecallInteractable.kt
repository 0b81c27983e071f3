/*
 * Interactor contract the router calls, joining QUInteractable with the panel item delegate.
 */
package com.lorretro.djcar.business.cancel.cancelrecall

import com.didi.bird.base.QUInteractable
import com.lorretro.pubmodule.panel.KFPanelItemDataDelegate

interface KFDJCancelRecallInteractable : QUInteractable, KFPanelItemDataDelegate
