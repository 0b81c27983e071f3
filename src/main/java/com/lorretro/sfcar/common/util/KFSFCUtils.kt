/*
 * Extension helpers for maps, view groups, nullable values and switch bars. The view-group helpers
 * detach a child from its current parent and then add it. The switch helper gives the bar a
 * background that follows its selected state. `notContainsAndSafeAddView` adds only views that are
 * not already direct children, and it hands the add off to `safeAddView`.
 */
package com.lorretro.sfcar.common.util

import android.graphics.drawable.StateListDrawable
import android.view.View
import android.view.ViewGroup
import com.didi.sdk.view.SwitchBar
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.sfcar.R
import kotlin.sequences.sequenceOf

/**
 * Removes every entry whose value is null from this map, changes the map in place, and returns the
 * same instance for chaining.
 */
fun HashMap<String, Any?>.filterNullValue(): HashMap<String, Any?> {
    this.values.removeAll(sequenceOf(null))
    return this
}

fun ViewGroup.notContainsAndSafeAddView(
    childView: View?,
    lp: ViewGroup.LayoutParams?,
    index: Int = -1
) {
    if (childView == null) {
        return
    }
    // `indexOfChild` returns -1 only when the view is not a direct child. A view already in this
    // group is left where it is and is not moved to `index`.
    if (this.indexOfChild(childView) == -1) {
        this.safeAddView(childView, lp, index)
    }
}

fun <T, R> T?.runIfNotNull(block: (T) -> R): R? {
    return if (this != null) block(this) else null
}

fun ViewGroup.safeAddView(
    childView: View?,
    lp: ViewGroup.LayoutParams?,
    index: Int = -1
) {
    if (childView == null) {
        return
    }
    // Detaching first is needed because adding a view that still has a parent throws. If the
    // parent is not a `ViewGroup`, the cast yields null and nothing is removed.
    if (childView.parent != null) {
        ((childView.parent) as? ViewGroup)?.removeView(childView)
    }
    // An index of -1 means append at the end.
    if (index != -1) {
        this.addView(childView, index, lp)
    } else {
        this.addView(childView, lp)
    }
}

fun SwitchBar.setSwitchBarRes() {
    // A `StateListDrawable` uses the first entry whose state set matches. The empty set matches
    // any state, so it must stay last as the fallback.
    val listDrawable = StateListDrawable().apply {
        addState(
            intArrayOf(android.R.attr.state_selected),
            KotlinUtils.getApplicationContext().resources.getDrawable(R.drawable.kf_sfc_switch_icon_open)
        )
        addState(
            intArrayOf(),
            KotlinUtils.getApplicationContext().resources.getDrawable(R.drawable.kf_sfc_switch_icon_close)
        )
    }
    background = listDrawable
}
