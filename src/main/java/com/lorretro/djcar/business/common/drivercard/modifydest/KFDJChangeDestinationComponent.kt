/*
 * Component that passes its dependency to QUComponent and also serves as the module's dependency
 * for the router.
 */
package com.lorretro.djcar.business.common.drivercard.modifydest

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFDJChangeDestinationComponent(dep: QUDependency) : QUComponent(dep),
    KFDJChangeDestinationDependency {
}
