// The DRN containers' error view: makes the view shown in place of a page that failed, with a retry action.
package com.facebook.drn.api

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

interface ErrorViewDelegate {
    /** Builds the error view; [onClick] is the retry action. */
    fun createContentView(context: Context, onClick: () -> Any): View

    /**
     * Shows the error view in [container] when it is a view group, else in the activity's content
     * area; retry recreates the activity.
     */
    fun onShowErrorView(context: Context?, container: RNContainer) {
        val ctx = context ?: return
        val activity = ctx as? Activity
        val parent: ViewGroup = (container as? ViewGroup)
            ?: activity?.findViewById(android.R.id.content)
            ?: return
        parent.removeAllViews()
        parent.addView(createContentView(ctx) { activity?.recreate() ?: Unit })
    }
}
