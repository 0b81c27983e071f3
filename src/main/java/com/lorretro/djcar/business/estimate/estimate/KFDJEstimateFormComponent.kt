/*
 * Component that exposes the shared dependency as the form's dependency type.
 */
package com.lorretro.djcar.business.estimate.estimate

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFDJEstimateFormComponent(dep: QUDependency) : QUComponent(dep), KFDJEstimateFormDependency {
}
