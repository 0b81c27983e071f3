/*
 * Interactable contract for the end-service page, adding nothing to QUInteractable.
 */
package com.lorretro.sfcar.business.endservice.page

import com.didi.bird.base.QUInteractable

interface KFSFCEndServiceInteractable: QUInteractable {

}
