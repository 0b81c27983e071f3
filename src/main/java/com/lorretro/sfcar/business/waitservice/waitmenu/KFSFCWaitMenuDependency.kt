package com.lorretro.sfcar.business.waitservice.waitmenu

import com.didi.bird.base.QUDependency

interface KFSFCWaitMenuDependency : QUDependency
