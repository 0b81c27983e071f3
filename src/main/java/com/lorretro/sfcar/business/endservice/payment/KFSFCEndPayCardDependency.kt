package com.lorretro.sfcar.business.endservice.payment

import com.didi.bird.base.QUDependency

/**
 * <p>行程结束支付卡片的Dependency.</p>
 */
interface KFSFCEndPayCardDependency : QUDependency
