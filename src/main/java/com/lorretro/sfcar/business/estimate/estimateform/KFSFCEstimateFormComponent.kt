/*
 * Adapts a generic QUDependency to the estimate-form dependency type.
 */
package com.lorretro.sfcar.business.estimate.estimateform

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFSFCEstimateFormComponent(dep: QUDependency) : QUComponent(dep), KFSFCEstimateFormDependency
