/*
 * A vertical container that stacks end-card child views full width, with seven pixels of left and
 * right padding set once at construction.
 */
package com.lorretro.sfcar.business.endservice.endcard.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.lorretro.sfcar.common.util.safeAddView

class KFSFCEndCardsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
        setPadding(7, 0, 7, 0)
    }

    public fun addChildView(view: View, lp: ViewGroup.LayoutParams?) {
        // When lp is null, params of full width and content height are used, so callers may leave
        // out layout.
        safeAddView(view, lp ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    public fun removeChildViews() {
        removeAllViews()
    }
}
