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

    /**
     * The search walks up the parents and returns null once a parent is not a View.
     */
    private fun findPanelLayout(view: View?): KFPanelLayout? {
        if (view == null) return null
        if (view is KFPanelLayout) return view
        return findPanelLayout(view.parent as? View)
    }
}
