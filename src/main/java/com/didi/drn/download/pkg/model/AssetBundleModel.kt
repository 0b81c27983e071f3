/*
 * Mutable holder for a bundle's name, version and zip name, each empty by default.
 */
package com.didi.drn.download.pkg.model

import androidx.annotation.Keep

@Keep
data class AssetBundleModel(var bundleName: String = "",
                            var bundleVersion: String = "",
                            var zipName: String = "")
