package com.lorretro.djcar.business.estimate.page

import com.didi.bird.base.QUContext
import com.didi.bird.base.QUInteractable

/**
 * @description KFDJEstimateInteractable: 负责处理 Scheme 模块跳转逻辑
 */
interface KFDJEstimateInteractable : QUInteractable {

    /**
     * 跳转逻辑
     *
     * @param url Router跳转的Scheme
     * @param context Scheme携带的参数
     */
    override fun birdCallWithUrl(url: String, context: QUContext?) {
        // Both overrides only forward to the interface defaults and add no behaviour of their own.
        super.birdCallWithUrl(url, context)
    }

    /**
     * 子模块返回到当前模块时，传递参数
     *
     * @param context 传递的参数
     */
    override fun injectParams(context: QUContext?) {
        super.injectParams(context)
    }
}
