package com.lorretro.djcar.common.util

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner

/*
 * Stands in for the missing top-level helpers `context` and `getLifecycleOwner` of this package.
 */

/** The best current context, as [getContext] picks it. */
val context: Context
    get() = getContext()

/** The lifecycle owner bound to [view] (see [lifecycleOwner]). */
fun getLifecycleOwner(view: View): LifecycleOwner = view.lifecycleOwner

/** The lifecycle owner bound to this view (see [lifecycleOwner]). */
@JvmName("viewLifecycleOwnerOf")
fun View.getLifecycleOwner(): LifecycleOwner = lifecycleOwner
