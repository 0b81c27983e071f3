package com.lorretro.sfcar.business.waitservice.waitmenu

import com.didi.bird.base.QURoutable

interface KFSFCWaitMenuRoutable : QURoutable
