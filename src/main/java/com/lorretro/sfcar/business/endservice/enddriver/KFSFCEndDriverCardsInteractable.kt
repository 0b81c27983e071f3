package com.lorretro.sfcar.business.endservice.enddriver

import com.didi.bird.base.QUInteractable
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

/**
 * Being a panel item delegate lets the router forward achieveItemModel here.
 */
interface KFSFCEndDriverCardsInteractable :
    QUInteractable,
    KFPanelItemDataDelegate {
    /**
     *  设置金额展示层相关文案
     *
     * @param totalFee 合计
     * @param totalFeeDescRight 合计右侧说明文案
     * @param deductionDesc 抵扣说明文案
     */
    fun setAmountText(
        totalFee: String?,
        totalFeeDescRight: String?,
        deductionDesc: String?,
    )
}
