package com.lorretro.sfcar.business.waitservice.waitmenu

import com.didi.bird.base.QUListener

interface KFSFCWaitMenuListener : QUListener
