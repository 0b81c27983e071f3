package com.lorretro.sfcar.business.estimate.selectpassengercount

import com.didi.bird.base.QUPresentableListener

/**
 *  <p>desc: 选择乘车人监听</p>
 */
interface KFSFCSelectPassengerCountPresentableListener : QUPresentableListener{

}
