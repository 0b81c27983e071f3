package com.sdk.address.waypointV6.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Way point list that can show a row's drag tip: the tip, a child of this list, is placed just
 * above the row it belongs to and made visible.
 */
class SnapRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    fun addDragTipView(tipView: View, itemView: View) {
        tipView.translationX = itemView.left.toFloat()
        tipView.translationY = (itemView.top - tipView.height).toFloat()
        tipView.visibility = View.VISIBLE
        tipView.bringToFront()
    }
}
