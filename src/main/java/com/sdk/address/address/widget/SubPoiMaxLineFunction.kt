/*
 * Returns the current line count of the item's sub_item_content view, or null when that view is
 * absent or not a TextView.
 */
package com.sdk.address.address.widget

import android.view.View
import android.widget.TextView

import com.sdk.address.R

internal object SubPoiMaxLineFunction : (View) -> Int? {
    override fun invoke(itemView: View): Int? {
        return itemView.findViewById<View>(R.id.sub_item_content)
            .takeIf { it is TextView }
            ?.let { it as TextView }
            ?.lineCount
    }
}
