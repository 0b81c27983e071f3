package com.lorretro.sfcar.business.home.page

import com.didi.bird.base.QUInteractable

interface KFSFCHomeInteractable : QUInteractable
