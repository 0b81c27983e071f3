/*
 * Interactable type that the change-destination router takes; it declares nothing beyond
 * QUInteractable.
 */
package com.lorretro.djcar.business.common.drivercard.modifydest

import com.didi.bird.base.QUInteractable

interface KFDJChangeDestinationInteractable :
    QUInteractable {

}
