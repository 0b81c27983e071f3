package com.lorretro.sfcar.business.estimate.selectpassengercount

import com.didi.bird.base.QUListener

/**
 *  <p>desc: 选择乘车人监听接口</p>
 */
interface KFSFCSelectPassengerCountListener : QUListener{
}
