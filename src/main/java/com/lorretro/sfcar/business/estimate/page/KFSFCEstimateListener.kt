package com.lorretro.sfcar.business.estimate.page

import com.didi.bird.base.QUListener

/**
 * 预估页面listener
 */
interface KFSFCEstimateListener : QUListener {

}
