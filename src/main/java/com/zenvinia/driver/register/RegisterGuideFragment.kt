package com.zenvinia.driver.register

import android.view.View
import android.view.ViewGroup

internal fun setViewVisibility(isVisible: Boolean, view: View) {
    val destVisibility = if (isVisible) View.VISIBLE else View.GONE
    // Acts only on a change, so repeated calls with the same state leave the layout untouched.
    if (view.visibility != destVisibility) {
        view.visibility = destVisibility
        val params = view.layoutParams
        if (isVisible) {
            view.visibility = View.VISIBLE
            // Showing always resets the height to WRAP_CONTENT, whatever height the view had
            // before it was hidden.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            params.height = 0
            view.visibility = View.GONE
        }
        view.layoutParams = params
    }
}
