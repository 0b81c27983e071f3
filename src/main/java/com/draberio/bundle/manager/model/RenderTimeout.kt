/*
 * Nullable per-bundle timeout list, with defaultValue 5000 and modifyTime defaulting to 0.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class RenderTimeout(val bundles: List<BundleTimeout>? = null,
                         val defaultValue: Int = 5000,
                         val modifyTime: Long = 0)
