/*
 * Carries a bundle name and a local server string for a local development load, plus two optional
 * weakly held callbacks: one for the bundle meta result and one for the downloaded bundle result.
 */
package com.draberio.bundle.manager.core.loader.model

import androidx.annotation.Keep

import com.draberio.bundle.manager.model.DRNBundleResult
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.draberio.bundle.manager.model.LocalServerBundle

import java.lang.ref.WeakReference

@Keep
data class LocalDevelBundleParams(
    val bundleName: String,
    val localServer: String,
    var weakCallback: WeakReference<((DRNBundleResult<DrnBundleMeta>) -> Unit)>?,
    var downloadCallback: WeakReference<((DRNBundleResult<LocalServerBundle>) -> Unit)>?
) : BundleLoadParams
