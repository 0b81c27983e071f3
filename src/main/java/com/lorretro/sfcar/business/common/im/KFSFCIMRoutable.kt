package com.lorretro.sfcar.business.common.im

import com.didi.bird.base.QURoutable

/**
 * IM 路由接口
 */
interface KFSFCIMRoutable : QURoutable {

}
