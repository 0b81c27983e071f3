/*
 * Glide target that shows a loaded drawable at the end side of a TextView at its intrinsic size,
 * and removes it when Glide clears the load.
 */
package com.zenvinia.onecar.lorretro.component.waitgeneraterorder.view

import android.graphics.drawable.Drawable
import android.widget.TextView

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class TextDrawableTarget(private val textView: TextView) : CustomTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, resource, null)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // Passes null for all four sides, so any start, top or bottom drawable is removed too.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
    }
}
