/*
 * Supplies every panel item model and can re-render a card; the default null means no customized
 * card.
 */
package com.lorretro.pubmodule.panel

import com.didi.casper.core.business.model.CACasperCardModel

interface KFPanelDelegate {

    fun allItemModelArray(): ArrayList<PanelItemModel>

    // 若有自定义的需要对 Card 做的Renderer需要执行此方法
    fun customizedRenderItem(itemModel: CACasperCardModel?): CACasperCardModel? {
        return null
    }
}
