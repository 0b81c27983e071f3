package com.lorretro.sfcar.business.home.page

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

/**
 * Wraps the parent dependency, so the home children's dependency casts succeed.
 */
class KFSFCHomeComponent(dep: QUDependency) : QUComponent(dep), KFSFCHomeDependency
