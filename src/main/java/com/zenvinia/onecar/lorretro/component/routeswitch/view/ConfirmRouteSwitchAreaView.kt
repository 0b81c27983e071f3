/*
 * Hosts a single route-selection view in an inflated route switch layout and sizes its container
 * to fit. setRouteSelectVisible shows or hides the container and sets its margins, then reports
 * the container height to a callback: when shown it measures the hosted view through
 * observeMeasure, and when hidden it passes 0.
 */
package com.zenvinia.onecar.lorretro.component.routeswitch.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.zenvinia.onecar.R
import com.zenvinia.sdk.util.KotlinUtils

class ConfirmRouteSwitchAreaView(
    val context: Context
) : IConfirmRouteSwitchAreaView {

    private var routeSelectView: View? = null
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.route_switch_layout, null)
    private val routeSelectContainer: FrameLayout? by lazy {
        rootView.findViewById(R.id.route_select_container)
    }

    override fun addRouteSelectView(view: View) {
        // Clearing first leaves only the latest view in the container.
        routeSelectContainer?.removeAllViews()
        routeSelectContainer?.addView(view)
        routeSelectView = view
    }

    override fun getView(): View? {
        return rootView
    }

    override fun observeMeasure(callback: ((Int) -> Unit)?) {
        val parentView = routeSelectContainer
        if (parentView != null) {

            val params = parentView.layoutParams
            // With no view added, the container collapses to zero height and the callback gets 0.
            if (routeSelectView != null) {
                val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                val parentWidth = context.resources.displayMetrics.widthPixels
                val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
                // The first argument is the width spec, so the view is measured at exactly the
                // display width with unbounded height, giving its natural height.
                routeSelectView?.measure(heightMeasureSpec, widthMeasureSpec)

                val height = routeSelectView?.measuredHeight ?: ViewGroup.LayoutParams.WRAP_CONTENT
                params.height = height
                callback?.invoke(height)
            } else {
                params.height = 0
                callback?.invoke(0)
            }
            parentView.layoutParams = params
        }
    }

    override fun setRouteSelectVisible(visible: Boolean, callback: (Int) -> Unit) {
        routeSelectContainer?.isVisible = visible
        routeSelectContainer?.apply {
            // The cast throws ClassCastException unless the container's parent supplies margin
            // params. When visible, the left, right and bottom margins take the getDp results for
            // 2, 5 and 12, and when hidden all margins are zero.
            val params = this.layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin = if (visible) KotlinUtils.getDp(2) else 0
            params.rightMargin = if (visible) KotlinUtils.getDp(5) else 0
            params.topMargin = 0
            params.bottomMargin = if (visible) KotlinUtils.getDp(12) else KotlinUtils.getDp(0)
            this.layoutParams = params
        }


        if (visible) {
            observeMeasure(callback)
        } else {
            callback.invoke(0)
        }
    }


}
