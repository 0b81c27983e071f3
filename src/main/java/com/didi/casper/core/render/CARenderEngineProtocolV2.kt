package com.didi.casper.core.render

import android.content.Context
import android.view.View
import com.didi.casper.core.base.protocol.CACasperCardProtocol
import com.didi.casper.core.base.protocol.CACasperManagerDelegate
import com.didi.casper.core.base.protocol.CALocalBridgeProtocol
import com.didi.casper.core.config.CACasperManagerConfig

/**
 * A render engine registered through CACasperSDKEngine.registerRenderEngineV2 and driven by
 * CARenderEngineManagerV2: it renders the V2 card models (CACasperCardProtocol).
 */
interface CARenderEngineProtocolV2 {

    fun setupContext(context: Context)

    fun setupConfig(config: CACasperManagerConfig)

    fun setupLocalBridge(caLocalBridge: CALocalBridgeProtocol?)

    fun setDelegate(delegate: CACasperManagerDelegate?) {}

    suspend fun renderView(cardModel: CACasperCardProtocol): Result<View>

    fun destoryRenderView(view: View?)

    fun refreshData(view: View?, jsonStr: String?) {}

    fun fireGlobalEvent(view: View?, methodName: String, params: Map<String, Any>?) {}

    fun fireRootEvent(view: View?, methodName: String, params: Map<String, Any?>?) {}

    fun fireEvent(view: View?, ref: String, methodName: String, params: Map<String, Any?>?) {}
}
