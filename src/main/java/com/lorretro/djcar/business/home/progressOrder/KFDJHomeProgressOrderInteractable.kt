/*
 * Interactor contract for progress order, combining the base interactable with panel item data
 * delegation.
 */
package com.lorretro.djcar.business.home.progressOrder

import com.didi.bird.base.QUInteractable
import com.lorretro.pubmodule.panel.KFPanelItemDataDelegate

interface KFDJHomeProgressOrderInteractable : QUInteractable, KFPanelItemDataDelegate
