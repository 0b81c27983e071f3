/*
 * Empty marker type through which the router refers to its interactor.
 */
package com.lorretro.sfcar.business.common.drivercard.moreoperation

import com.didi.bird.base.QUInteractable

interface KFSFCMoreOperationInteractable : QUInteractable {
}
