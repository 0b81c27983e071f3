package com.lorretro.djcar.business.endservice.page

import com.didi.bird.base.QUInteractable

/**
 * 结束态 Interactor 回调接口
 */
internal interface KFDJEndServiceInteractable : QUInteractable
