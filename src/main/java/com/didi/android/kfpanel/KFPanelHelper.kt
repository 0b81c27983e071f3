package com.didi.android.kfpanel

import android.view.View

/**
 * Searches this view and its ancestors for the nearest KFPanelLayout.
 */
object KFPanelHelper {

    @JvmStatic
    fun findPanel(view: View?): IKFPanel? {
        return findPanelLayout(view) as IKFPanel?
    }

    /** Same as findPanel. */
    @JvmStatic
    fun findHereditaryKFPanel(view: View?): IKFPanel? = findPanel(view)

    @JvmStatic
    fun a(view: View?): IKFPanel? = findPanel(view)

    /** The panel the view lies in; the view must lie in one. */
    @JvmStatic
    fun getPanel(view: View?): IKFPanel =
        findPanel(view) ?: throw IllegalStateException("view is not inside a KFPanelLayout")

    /**
     * The search walks up the parents and returns null once a parent is not a View.
     */
    private fun findPanelLayout(view: View?): KFPanelLayout? {
        if (view == null) return null
        if (view is KFPanelLayout) return view
        return findPanelLayout(view.parent as? View)
    }
}
