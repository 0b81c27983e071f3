/*
 * Carries a bundle's name, version, build version, commit ID and environment, and serves as both a
 * BaseRequest and a BundleLoadParams.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep
import com.draberio.bundle.manager.core.loader.model.BundleLoadParams
import com.draberio.bundle.manager.debugpanel.UrlAction

/**
 * urlAction defaults to LockVersion unless the caller sets another action.
 */
@Keep
data class LockBundleRequest(
    var bundleName: String = "",
    var bundleVersion: String = "",
    var buildVersion: Long = 0,
    var commitID: Long = 0,
    var env: String = "",
    var urlAction: UrlAction = UrlAction.LockVersion
) : BaseRequest(), BundleLoadParams
