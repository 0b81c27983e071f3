package com.lorretro.sfcar.common.panel

import com.didi.casper.core.business.model.CACasperCardModel

/**
 * 添加在panel上的view的代理，定义一些基础方法
 */
interface KFPanelItemDataDelegate {


    /**
     *  Item 装载数据代理
     */

    /**
     * 该interactable所占view的模型对象
     */
    fun achieveItemModel(): PanelItemModel? { return null }

    /**
     * 该interactable所占view的模型对象的集合
     */
    fun achieveMultiItemModel(): ArrayList<PanelItemModel>? { return null }

    /**
     * 自定义Item的渲染逻辑
     */
    fun customizedRenderItem(model: CACasperCardModel?): CACasperCardModel? { return null }

}
