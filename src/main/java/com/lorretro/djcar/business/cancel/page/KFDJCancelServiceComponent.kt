/*
 * Component that supplies the cancel-service dependency by wrapping a parent dependency.
 */
package com.lorretro.djcar.business.cancel.page

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFDJCancelServiceComponent(dep: QUDependency) : QUComponent(dep), KFDJCancelServiceDependency{
}
