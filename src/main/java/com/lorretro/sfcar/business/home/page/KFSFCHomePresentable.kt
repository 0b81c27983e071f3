package com.lorretro.sfcar.business.home.page

import com.didi.bird.base.QUPresentable

interface KFSFCHomePresentable : QUPresentable<KFSFCHomePresentableListener>
