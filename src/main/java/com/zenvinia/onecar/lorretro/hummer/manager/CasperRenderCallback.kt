/*
 * Receives a card render's outcome: the rendered card model, or failure.
 */
package com.zenvinia.onecar.lorretro.hummer.manager

import com.didi.casper.core.business.model.CACasperCardModel

/**
 * Feed流卡片渲染返回数据
 * */
interface CasperRenderCallback {
    fun onSucceed(cardModel: CACasperCardModel)
    fun onFail()
}
