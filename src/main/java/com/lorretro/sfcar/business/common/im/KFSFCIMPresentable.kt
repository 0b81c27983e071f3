package com.lorretro.sfcar.business.common.im

import com.didi.bird.base.QUPresentable

/** The presentable of the IM node; it has no view of its own. */
interface KFSFCIMPresentable : QUPresentable<KFSFCIMPresentableListener>
