/*
 * Acts as a no-argument factory that builds a new KFMapEtaForgeHelper on every invocation.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

import com.zenvinia.onecar.lorretro.mapscene.manager.KFMapEtaForgeHelper

internal object EtaForgeHelperInitializer : () -> KFMapEtaForgeHelper {
    public override operator fun invoke(): KFMapEtaForgeHelper = KFMapEtaForgeHelper()
}
