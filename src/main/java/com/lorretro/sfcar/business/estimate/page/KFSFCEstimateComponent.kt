/*
 * Component whose dependency also serves as the estimate page dependency.
 */
package com.lorretro.sfcar.business.estimate.page

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFSFCEstimateComponent(dep: QUDependency) : QUComponent(dep), KFSFCEstimateDependency {

}
