/*
 * Interactable type for the waiting page; it declares nothing beyond QUInteractable.
 */
package com.lorretro.sfcar.business.waitservice.page

import com.didi.bird.base.QUInteractable

interface KFSFCWaitServiceInteractable : QUInteractable {
}
