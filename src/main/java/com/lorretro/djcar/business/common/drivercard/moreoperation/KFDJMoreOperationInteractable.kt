/*
 * Marker type for the interactor passed to the router; it adds no members.
 */
package com.lorretro.djcar.business.common.drivercard.moreoperation

import com.didi.bird.base.QUInteractable

interface KFDJMoreOperationInteractable: QUInteractable
