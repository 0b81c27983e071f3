/*
 * Marker interface that extends QUPresentableListener and adds no members.
 */
package com.lorretro.sfcar.business.common.drivercard.drivercards

import com.didi.bird.base.QUPresentableListener

interface KFSFCDriverCardsPresentableListener : QUPresentableListener {
}
