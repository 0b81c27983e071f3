/*
 * Interactable contract for the wait-service interactor; it declares no members of its own.
 */
package com.lorretro.djcar.business.waitservice.page

import com.didi.bird.base.QUInteractable

interface KFDJWaitServiceInteractable : QUInteractable {
}
