package com.lorretro.sfcar.business.home.page

import com.didi.bird.base.QUListener

interface KFSFCHomeListener : QUListener
