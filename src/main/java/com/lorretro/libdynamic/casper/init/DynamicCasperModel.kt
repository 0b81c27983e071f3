/*
 * Bundles a tag, Casper manager, JS URL, data and render callback into one Serializable value;
 * every field is nullable and defaults to null.
 */
package com.lorretro.libdynamic.casper.init

import com.didi.casper.core.CACasperManager
import com.lorretro.libdynamic.casper.render.CasperRenderCallback
import java.io.Serializable

data class DynamicCasperModel(
    val tag: String? = null,
    val casperManager: CACasperManager? = null,
    val jsUrl: String? = null,
    val data: Any? = null,
    val callback: CasperRenderCallback? = null
): Serializable
