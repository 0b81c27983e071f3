package com.lorretro.djcar.common.util

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.lorretro.djcar.R

/**
 * Return the [lifecycle][Lifecycle] of this view.
 */
val View.lifecycle: Lifecycle
    get() = lifecycleOwner.lifecycle

/**
 * Return the [viewLifecycleOwner][LifecycleOwner] of this view.
 */
val View.lifecycleOwner: LifecycleOwner
    get() = getTag(R.id.view_lifecycle_owner) as? ViewLifecycleOwner ?: ViewLifecycleOwner(this)
        .also { setTag(R.id.view_lifecycle_owner, it) }
