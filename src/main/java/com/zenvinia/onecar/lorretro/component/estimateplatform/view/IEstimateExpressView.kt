/*
 * Contract for a view that binds possibly null CarPartner data and reports its checked state as a
 * Boolean.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarPartner

interface IEstimateExpressView {

    /**
     * 绑定数据
     */
    fun bindData(carPartnerInfo: CarPartner?, checkedCallBack:(Boolean) -> Unit)
}
