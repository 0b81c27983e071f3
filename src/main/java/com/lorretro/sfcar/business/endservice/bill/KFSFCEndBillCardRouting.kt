/*
 * Routing contract for the bill card, combining QU routing with panel item data delegation and two
 * view accessors.
 */
package com.lorretro.sfcar.business.endservice.bill

import com.didi.bird.base.QURouting
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

/**
 * desc  : 账单相关信息展示
 *
 */
interface KFSFCEndBillCardRouting : QURouting, KFPanelItemDataDelegate {

    fun getExplainView()

    fun getBillView()
}
