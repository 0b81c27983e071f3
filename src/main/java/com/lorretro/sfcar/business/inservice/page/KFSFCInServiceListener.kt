package com.lorretro.sfcar.business.inservice.page

import com.didi.bird.base.QUListener

/**
 * kf sfc in trip page listener
 */
interface KFSFCInServiceListener : QUListener
