/*
 * A frame that inflates the empty/error layout into itself when constructed. showError reveals the
 * error block and, when given a message, replaces its title text; with null the layout's existing
 * text stays.
 */
package com.didi.address.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.didi.address.R

class SearchAddressEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.address_search_view_empty, this)
    }

    fun showError(errorMessage: String?) {
        findViewById<FrameLayout>(R.id.layout_error).visibility = View.VISIBLE
        if (errorMessage != null) {
            findViewById<TextView>(R.id.text_error_title).text = errorMessage
        }
    }

}
