/*
 * Component built on the parent dependency that also serves as this module's dependency type.
 */
package com.lorretro.djcar.business.inservice.instatusinfo

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFDJInStatusInfoComponent constructor(dep: QUDependency) : QUComponent(dep),
    KFDJInStatusInfoDependency
