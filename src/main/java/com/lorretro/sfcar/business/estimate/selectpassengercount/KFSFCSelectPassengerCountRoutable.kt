package com.lorretro.sfcar.business.estimate.selectpassengercount

import com.didi.bird.base.QURoutable

/**
 *  <p>desc: 选择乘车路由接口</p>
 */
interface KFSFCSelectPassengerCountRoutable : QURoutable {
}
