/*
 * Declares the IM interactor call that takes an order's detail data to set up IM info.
 */
package com.lorretro.sfcar.business.common.im

import com.didi.bird.base.QUInteractable
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel

interface KFSFCIMInteractable : QUInteractable {

    fun initImInfo(order: KFSFCOrderDetailModel.DataInfo)


}
