/*
 * Supplies the cancel-order dependency by passing the given dependency to its base.
 */
package com.lorretro.djcar.business.waitservice.waitcancel

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFDJCancelOrderComponent(dep: QUDependency) : QUComponent(dep), KFDJCancelOrderDependency {
}
