/*
 * Wraps a QUDependency as a component that also satisfies the guide-estimate dependency type.
 */
package com.lorretro.sfcar.business.estimate.guidepage

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFSFCGuideEstimateComponent(dependency: QUDependency) : QUComponent(dependency), KFSFCGuideEstimateDependency
