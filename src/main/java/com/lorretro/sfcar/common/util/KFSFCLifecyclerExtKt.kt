/*
 * Gives each View a LifecycleOwner cached in its view_tree_lifecycle_owner tag, so repeated reads
 * return the same owner, and exposes that owner's Lifecycle.
 */
package com.lorretro.sfcar.common.util

import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.lorretro.sfcar.R

internal val View.lifecycleOwner: LifecycleOwner
    get() {
        val potentialOwner = getTag(R.id.view_tree_lifecycle_owner) as? ViewLifecycleOwner
        return potentialOwner?.apply {
            // A cached owner is moved to ON_START only while the view is attached to a window; a
            // newly created owner gets no event here.
            if (ViewCompat.isAttachedToWindow(this@lifecycleOwner)) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
            }
        } ?: ViewLifecycleOwner(this).apply {
            setTag(R.id.view_tree_lifecycle_owner, this)
        }
    }


internal val View.lifecycle: Lifecycle
    get() = lifecycleOwner.lifecycle
