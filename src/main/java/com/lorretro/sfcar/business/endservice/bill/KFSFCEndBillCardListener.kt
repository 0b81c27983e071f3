/*
 * Receives the bill's total fee, its right-side description and the deduction text.
 */
package com.lorretro.sfcar.business.endservice.bill

import com.didi.bird.base.QUListener

interface KFSFCEndBillCardListener : QUListener {
    fun setAmountText(totalFee: String?, totalFeeDescRight: String?, deductionDesc: String?)
}
