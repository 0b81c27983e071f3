package com.didi.drn.datamodel

import com.didi.drn.api.core.DRNContainer
import com.didi.drn.container.DRNView
import com.didi.drn.core.DRNInstanceConfig
import org.json.JSONObject

/**
 * JvmName on each getter lets Java callers write info.instanceState() rather than
 * getInstanceState(), matching the property names.
 */
data class DRNInstanceInfo(
    @get:JvmName("originInstanceConfig")
    val originInstanceConfig: DRNInstanceConfig,
    @get:JvmName("disposeInstanceConfig")
    val disposeInstanceConfig: DRNInstanceConfig,
    @get:JvmName("instanceState")
    val instanceState: DRNInstanceState,
    @get:JvmName("drnContainer")
    var drnContainer: DRNContainer?,
    @get:JvmName("drRootView")
    var drRootView: DRNView?,
    @get:JvmName("extra")
    var extra:JSONObject?,
    @get:JvmName("bundleKey")
    var bundleKey: BundleKey)
