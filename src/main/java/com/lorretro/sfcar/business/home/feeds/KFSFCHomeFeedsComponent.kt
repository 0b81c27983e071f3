/*
 * Feeds component that passes the parent dependency to the base component and adds nothing.
 */
package com.lorretro.sfcar.business.home.feeds

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFSFCHomeFeedsComponent(dep: QUDependency) :
    QUComponent(parentDep = dep), KFSFCHomeFeedsDependency {
}
