/*
 * Serves as the Fusion web container for a Hummer context, exposing one web delegate and building
 * export-module instances by reflection. Built instances go into the module's cachedModuleInstance
 * map by class, where later calls reuse them.
 */
package com.didi.casper.hummerfusionadapter

import com.didi.casper.core.base.protocol.logError
import com.didi.hummer.context.HummerContext
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.container.IWebContainer
import com.didi.onehybrid.container.UpdateUIHandler

/**
 * Hummer底表容器类
 * 导出模块实例缓存在CAHummerFusionModule中
 **/
class CAHummerWebContainer(
    context: HummerContext,
    private val module: CAHummerFusionModule
) : IWebContainer {

    val webDelegate = CAHummerWebDelegate(context.baseContext)

    // 优先取缓存的导出模块实例，否则依次尝试IWebView、IWebContainer构造器创建并缓存
    fun createExportModule(exportClass: Class<*>): Any? {
        var moduleInstance: Any? = null
        moduleInstance = module.cachedModuleInstance[exportClass]
        if (moduleInstance == null) {
            try {
                // Tried first with the delegate; a missing or throwing constructor falls through
                // to the IWebContainer attempt.
                moduleInstance = exportClass.getConstructor(IWebView::class.java).newInstance(
                    webDelegate
                )
            } catch (e: Exception) {
                // 尝试使用IWebContainer构造器
                logError("CAHummerFusionModule **************** getExportModuleInstance error. error: " + e.message + "****************")
                try {
                    // If this fails too, both errors are logged and null is returned.
                    moduleInstance = exportClass.getConstructor(IWebContainer::class.java)
                        .newInstance(this)
                } catch (e2: Exception) {
                    logError("CAHummerFusionModule **************** getExportModuleInstance error.error: " + e2.message + "****************")
                }
            }
            // Failures are not cached, so the next call retries both constructors.
            if (moduleInstance != null) {
                module.cachedModuleInstance[exportClass] = moduleInstance
            }
        }
        return moduleInstance
    }

    override fun getWebView(): IWebView {
        return webDelegate
    }

    override fun getUpdateUIHandler(): UpdateUIHandler {
        // A new no-op handler on each call.
        return CAHummerUpdateUIHandler()
    }
}
