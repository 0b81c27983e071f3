/*
 * Dependency type for the change-destination module, adding no members to QUDependency.
 */
package com.lorretro.djcar.business.common.drivercard.modifydest

import com.didi.bird.base.QUDependency

interface KFDJChangeDestinationDependency :
    QUDependency {
}
