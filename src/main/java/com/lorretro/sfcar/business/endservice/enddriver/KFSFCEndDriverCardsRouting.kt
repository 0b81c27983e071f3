/*
 * Extends QURouting and KFPanelItemDataDelegate and adds one call that passes three nullable
 * strings: total fee, the fee description on the right, and the deduction description.
 */
package com.lorretro.sfcar.business.endservice.enddriver

import com.didi.bird.base.QURouting
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCEndDriverCardsRouting : QURouting, KFPanelItemDataDelegate {

    fun setAmountText(totalFee: String?, totalFeeDescRight: String?, deductionDesc: String?)

}
