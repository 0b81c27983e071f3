/*
 * Callbacks that the builder passes into the interactor; a listener of any other type arrives
 * there as null.
 */
package com.lorretro.djcar.business.common.drivercard.modifydest

import com.didi.bird.base.QUListener

/**
 * startPoiSelector 跳转Poi选择页
 * modifyDestSucceed 修改目的地下单成功
 */
interface KFDJChangeDestinationListener : QUListener {
    fun startPoiSelector(requestCode: Int)
    fun modifyDestSucceed()
}
