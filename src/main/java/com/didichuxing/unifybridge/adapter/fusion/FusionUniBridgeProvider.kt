/*
 * Registers the bridge module with the hybrid engine when export is called; init does nothing.
 */
package com.didichuxing.unifybridge.adapter.fusion

import android.content.Context

import com.didi.onehybrid.FusionEngine
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.didichuxing.unifybridge.core.adapter.UniBridgeProvider
import com.didichuxing.unifybridge.core.core.UniBridgeCore

@ServiceProvider(UniBridgeProvider::class)
class FusionUniBridgeProvider : UniBridgeProvider {
    override fun init(appContext: Context) {}

    override fun export(exportName: String) {
        // The export name is used only when the core reports no module name for the class.
        FusionEngine.export(
            UniBridgeCore.getModuleNameInner(FusionUniBridge::class.java) ?: exportName,
            FusionUniBridge::class.java
        )
    }
}
