/*
 * Carries parameters for loading a base or common bundle, with a weakly held result callback;
 * isFirstCheck defaults to true.
 */
package com.draberio.bundle.manager.core.loader.model

import androidx.annotation.Keep

import com.draberio.bundle.manager.model.DRNBundleResult
import com.draberio.bundle.manager.model.DrnBundleMeta

import java.lang.ref.WeakReference

@Keep
data class BaseOrCommonBundleParams(
    var bundleName: String,
    var isFirstCheck: Boolean = true,
    var weakCallback: WeakReference<((DRNBundleResult<DrnBundleMeta>) -> Unit)>
) : BundleLoadParams
