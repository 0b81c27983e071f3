package com.lorretro.sfcar.business.common.im

import com.didi.bird.base.QUPresentableListener

/** The presentable listener of the IM node. */
interface KFSFCIMPresentableListener : QUPresentableListener
