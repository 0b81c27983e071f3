package com.lorretro.pubmodule.panel

import com.didi.casper.core.business.model.CACasperCardModel

/**
 * All three methods default to null, so an implementer overrides only what it provides.
 */
interface KFPanelItemDataDelegate {
    // 获取单个 PanelItemModel，默认为空
    fun achieveItemModel(): PanelItemModel? { return null }
    // 多个 item 同时出现时（例如两张 card）获取全部 PanelItemModel，默认为空
    fun achieveMultiItemModel(): ArrayList<PanelItemModel>? { return null }
    // 对 Card 做自定义渲染，默认返回空
    fun customizedRenderItem(itemModel: CACasperCardModel?): CACasperCardModel? { return null }
}
