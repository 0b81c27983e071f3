package com.zenvinia.travel.psnger.core.order

import com.zenvinia.travel.psnger.model.response.CarOrder

open class OrderDetailListenerImpl : OrderDetailListener() {

    override fun onOrderDetail(carOrder: CarOrder) {
        onFinished()
    }

    /**
     * onError and onFail are final and both go to handleError, so subclasses customise errors
     * only there.
     */
    final override fun onError(i: Int, msgFromNet: String?) {
        handleError(i, msgFromNet)
    }

    final override fun onFail(errCode: Int, errMsg: String?) {
        handleError(errCode, errMsg)
    }

    /**
     * Overrides must call super or onFinished themselves, or errors never reach onFinished.
     */
    open fun handleError(errCode: Int, errMsg: String?) {
        onFinished()
    }

    open fun onFinished() {

    }

}
