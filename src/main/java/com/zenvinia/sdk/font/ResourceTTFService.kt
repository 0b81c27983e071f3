/*
 * Perses resource service for the "KFFont" module. When a font file is ready, its name goes to
 * FontRegister, which records the suffix and loads the file into ReactFontManager.
 */
package com.zenvinia.sdk.font

import com.didi.util.perses_core.RemoteResourceService
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.zenvinia.sdk.util.LogUtil

@ServiceProvider(RemoteResourceService::class)
class ResourceTTFService : RemoteResourceService {

    companion object {
        const val TTF_MODULE = "KFFont"
    }

    override fun moduleName(): String {
        return TTF_MODULE
    }

    /**
     * Only fileName is used. The path is looked up again through PersesProvider, so filePath is
     * only logged.
     */
    override fun resourceReady(fileName: String, filePath: String) {
        LogUtil.d("ResourceTTFService resourceReady：fileName: $fileName filePath: $filePath")
        FontRegister.registerRemoteFontName(fileName)
    }

    override fun isPreloadRequired(): Boolean {
        return true
    }

}
