package com.lorretro.sfcar.business.waitservice.waitmenu

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFSFCWaitMenuComponent(dep: QUDependency) : QUComponent(dep), KFSFCWaitMenuDependency
