/*
 * Stacks card views top to bottom in a vertical LinearLayout with 7 pixels of padding on the left
 * and right. Callers add children one at a time and can clear all of them before rebuilding.
 */
package com.lorretro.djcar.business.endpay.endcard.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.lorretro.djcar.common.util.safeAddView

class KFDJEndCardsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = LinearLayout.VERTICAL
        setPadding(7, 0, 7, 0)
    }

    fun addChildView(view: View, lp: ViewGroup.LayoutParams?) {
        // When no layout params are given, the child fills the width (-1) and wraps its height
        // (-2).
        this.safeAddView(view, lp ?: ViewGroup.LayoutParams(-1, -2))
    }

    fun removeChildViews() {
        this.removeAllViews()
    }
}
