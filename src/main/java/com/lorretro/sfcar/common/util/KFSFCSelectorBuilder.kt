/*
 * Assembles a StateListDrawable from optional per-state drawables.
 */
package com.lorretro.sfcar.common.util

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

class KFSFCSelectorBuilder : KFSFCDrawableBuilder {

    var normal: Drawable? = null
    var pressed: Drawable? = null
    var disabled: Drawable? = null
    var checked: Drawable? = null
    var selected: Drawable? = null
    var clicked: Drawable? = null

    /**
     * States are matched in insertion order, so pressed wins over disabled, checked and selected.
     * The empty state set is added last, so it matches any state and supplies normal, which may be
     * null.
     */
    override fun build(): Drawable {
        return StateListDrawable().apply {
            pressed?.let { addState(intArrayOf(android.R.attr.state_pressed), it) }
            disabled?.let { addState(intArrayOf(-android.R.attr.state_enabled), it) }
            checked?.let { addState(intArrayOf(android.R.attr.state_checked), it) }
            selected?.let { addState(intArrayOf(android.R.attr.state_selected), it) }
            addState(intArrayOf(), normal)
        }
    }
}
