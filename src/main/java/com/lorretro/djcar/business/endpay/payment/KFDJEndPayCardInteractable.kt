/*
 * Card interactor contract that adds panel item data supply to QUInteractable.
 */
package com.lorretro.djcar.business.endpay.payment

import com.didi.bird.base.QUInteractable
import com.lorretro.pubmodule.panel.KFPanelItemDataDelegate

interface KFDJEndPayCardInteractable : QUInteractable, KFPanelItemDataDelegate
