/*
 * Create-order interactor contract: the base interactable plus the intercept callbacks, with
 * createOrder taking a string-keyed parameter map.
 */
package com.lorretro.sfcar.business.estimate.createorder

import com.didi.bird.base.QUInteractable
import com.lorretro.sfcar.business.estimate.createorder.model.intercept.KFSFCInterceptManager

interface KFSFCCreateOrderInteractable : QUInteractable, KFSFCInterceptManager.IKFSFCInterceptInteractable {
    /**
     * 创建订单
     */
    fun createOrder(param: HashMap<String, Any>)
}
