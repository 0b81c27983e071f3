/*
 * Deduction section display data: total label, total amount, and individual deduction entries.
 */
package com.zenvinia.onecar.lorretro.component.kfbill.model

import com.kf.universal.pay.sdk.method.model.DeductionDetail

data class BillDeductionViewData(
    val deductTotalDesc: String?,
    val deductTotalAmount: String?,
    val deductList: List<DeductionDetail>?,
)
