/*
 * Interactable type the map-reset router holds; it adds no members.
 */
package com.lorretro.djcar.business.common.reset

import com.didi.bird.base.QUInteractable

interface KFDJMapResetInteractable : QUInteractable {

}
