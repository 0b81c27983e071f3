package com.lorretro.sfcar.business.home.page

import com.didi.bird.base.QURouting

interface KFSFCHomeRouting : QURouting
