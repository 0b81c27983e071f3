/*
 * Defines the contract a render engine fulfills. It receives a context, the SDK configuration and
 * an optional local bridge, asynchronously turns a card model into a View wrapped in Result, and
 * later destroys that View. Setting a delegate, refreshing data and the three event-firing calls
 * do nothing by default, so an engine overrides only the ones it supports.
 */
package com.didi.casper.core.render

import android.content.Context
import android.view.View

import com.didi.casper.core.base.protocol.CACasperManagerDelegate
import com.didi.casper.core.base.protocol.CALocalBridgeProtocol
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.casper.core.config.CACasperManagerConfig

interface CARenderEngineProtocol {

    /** 上下文 */
    fun setupContext(context: Context)

    /** SDK配置 */
    fun setupConfig(config: CACasperManagerConfig)

    /** 绑定本地能力桥接 */
    fun setupLocalBridge(caLocalBridge: CALocalBridgeProtocol?)

    /** 代理 */
    fun setDelegate(delegate: CACasperManagerDelegate?) {}

    /** 渲染View */
    suspend fun renderView(cardModel: CACasperCardModel): Result<View>

    /** 销毁View */
    fun destoryRenderView(view: View?)

    /** 更新数据方法 */
    fun refreshData(view: View?, jsonStr: String?) {}

    /** 触发全局事件方法 */
    fun fireGlobalEvent(view: View?, methodName: String, params: Map<String, Any?>?) {}

    /** 触发根组件事件方法 */
    fun fireRootEvent(view: View?, methodName: String, params: Map<String, Any?>?) {}

    /** 触发指定组件事件方法 */
    fun fireEvent(view: View?, ref: String, methodName: String, params: Map<String, Any?>?) {}
}
