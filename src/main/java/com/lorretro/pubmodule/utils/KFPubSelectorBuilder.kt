/*
 * Builds a StateListDrawable from drawables assigned to view states. build adds the pressed,
 * disabled, checked and selected entries that are set, then normal as the fallback.
 * StateListDrawable uses the first entry whose states all match, so this order sets precedence.
 */
package com.lorretro.pubmodule.utils

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

class KFPubSelectorBuilder : KFPubDrawableBuilder {
    var normal: Drawable? = null
    var pressed:Drawable? = null
    var disabled:Drawable? = null
    var checked: Drawable? = null
    var selected: Drawable? = null
    var clicked: Drawable? = null
    /**
     * A view that is both pressed and selected shows the pressed drawable, because that entry is
     * added first.
     */
    override fun build(): Drawable {
        val selector = StateListDrawable()
        pressed?.apply {
            selector.addState(intArrayOf(android.R.attr.state_pressed), this)
        }
        disabled?.apply {
            // The negative attribute matches when the view is not enabled.
            selector.addState(intArrayOf(-android.R.attr.state_enabled), this)
        }
        checked?.apply {
            selector.addState(intArrayOf(android.R.attr.state_checked), this)
        }
        selected?.apply {
            selector.addState(intArrayOf(android.R.attr.state_selected), this)
        }
        // An empty state set matches any state, so this entry must come last or it would hide the
        // entries after it.
        selector.addState(intArrayOf(), normal)
        return selector
    }

}
