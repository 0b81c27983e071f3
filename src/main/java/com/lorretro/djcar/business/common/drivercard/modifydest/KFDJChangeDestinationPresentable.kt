/*
 * Presentable contract tied to the module's presentable listener, with no members of its own.
 */
package com.lorretro.djcar.business.common.drivercard.modifydest

import com.didi.bird.base.QUPresentable

interface KFDJChangeDestinationPresentable :
    QUPresentable<KFDJChangeDestinationPresentableListener> {

}
