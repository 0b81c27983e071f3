/*
 * Holds one instance's original and disposed configs, its state, and its changeable container,
 * root view, extra JSON and bundle key, with accessor functions that return each property.
 */
package com.didi.drn.datamodel

import com.didi.drn.api.core.DRNContainer
import com.didi.drn.container.DRNView
import com.didi.drn.core.DRNInstanceConfig
import org.json.JSONObject

data class DRNInstanceInfo(
    val originInstanceConfig: DRNInstanceConfig,
    val disposeInstanceConfig: DRNInstanceConfig,
    @get:JvmName("instanceState")
    val instanceState: DRNInstanceState,
    var drnContainer: DRNContainer?,
    var drRootView: DRNView?,
    var extra:JSONObject?,
    var bundleKey: BundleKey) {
    fun originInstanceConfig(): DRNInstanceConfig = originInstanceConfig
    fun disposeInstanceConfig(): DRNInstanceConfig = disposeInstanceConfig
    fun drnContainer(): DRNContainer? = drnContainer
    fun drRootView(): DRNView? = drRootView
    fun extra(): JSONObject? = extra
    fun bundleKey(): BundleKey = bundleKey
}
