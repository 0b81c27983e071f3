package com.lorretro.djcar.business.endpay.payment

import com.didi.bird.base.QUPresentableListener

/**
 * 结束卡片 Interactor 回调接口
 */
internal interface KFDJEndPayCardPresentableListener : QUPresentableListener
