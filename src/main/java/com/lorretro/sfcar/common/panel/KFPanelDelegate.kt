package com.lorretro.sfcar.common.panel

import com.didi.casper.core.business.model.CACasperCardModel

/**
 * 添加在panel上的view的代理，定义一些基础方法
 */
interface KFPanelDelegate {

    /**
     * 该interactable所占view的模型对象
     */
    fun allItemModelArray(): ArrayList<PanelItemModel>

    /**
     * 自定义Item的渲染逻辑
     */
    fun customizedRenderItem(model: CACasperCardModel?): CACasperCardModel? { return null }

}
