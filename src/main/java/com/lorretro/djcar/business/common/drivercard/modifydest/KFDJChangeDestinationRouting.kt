/*
 * Routing type that the builder returns and the router implements; it declares no members.
 */
package com.lorretro.djcar.business.common.drivercard.modifydest

import com.didi.bird.base.QURouting

interface KFDJChangeDestinationRouting :
    QURouting {

}
