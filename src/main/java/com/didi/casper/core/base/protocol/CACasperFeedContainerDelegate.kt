package com.didi.casper.core.base.protocol

import android.content.Context
import android.view.View
import com.didi.casper.core.business.model.CACasperCardModel
import org.json.JSONException

/**
 * 用于实现跟容器展示相关的回调
 */
interface CACasperFeedContainerDelegate {
    /**
     * 自定义渲染
     */
    @Throws(JSONException::class)
    fun customizedRenderItem(context: Context, cardModel: CACasperCardModel): View?

    /**
     * 容器展示
     * true 容器展示
     * false 容器隐藏
     */
    fun displayDidChange(display: Boolean) {}
}
