/*
 * Handles a base bundle lookup result. It takes the build version from the result's build meta, or
 * 0 when the data or meta is absent, and stores it in the shared Ref and in DRNEngine's global
 * base build version, then logs it.
 */
package com.didi.drn.core

import com.didi.drn.DRNEngine
import com.didi.drn.util.Logger
import com.draberio.bundle.manager.model.DRNBundleResult
import com.draberio.bundle.manager.model.DrnBundleMeta
import kotlin.jvm.internal.Ref

internal class BaseBuildVersionCallback(private val baseBuildVersion: Ref.LongRef) : (DRNBundleResult<DrnBundleMeta>) -> Unit {
    override operator fun invoke(result: DRNBundleResult<DrnBundleMeta>) {
        baseBuildVersion.element = result.data?.buildMeta?.buildVersion ?: 0
        DRNEngine.sBaseBundleBuildVersion.set(baseBuildVersion.element)
        Logger.log("DRNInstanceManager", "baseBuildVersion：" + baseBuildVersion.element)
    }
}
