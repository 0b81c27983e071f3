/*
 * Routable type implemented by the router; it declares no members beyond QURoutable.
 */
package com.lorretro.djcar.business.common.drivercard.modifydest

import com.didi.bird.base.QURoutable

interface KFDJChangeDestinationRoutable :
    QURoutable {

}
