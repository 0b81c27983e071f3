/*
 * The router side of the unit as the interactor sees it: panel delegation, plus passing amount
 * text down to a child.
 */
package com.lorretro.sfcar.business.endservice.endcard

import com.didi.bird.base.QURoutable
import com.lorretro.sfcar.common.panel.KFPanelDelegate

interface KFSFCEndCardsRoutable : QURoutable, KFPanelDelegate {
    fun setAmountText(totalFee: String?, totalFeeDescRight: String?, deductionDesc: String?)
}
