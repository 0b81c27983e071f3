/*
 * Hosts an optional route-selection view in an inflated route switch layout. setRouteSelectView
 * attaches the view but leaves the container hidden. setRouteSelectVisible then either shows the
 * container and measures the view to size it, or hides it. In both cases it passes the resulting
 * height, 0 when hidden, to the callback set through setDoBestViewCallback.
 */
package com.zenvinia.onecar.lorretro.component.routeswitch.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.zenvinia.onecar.R
import com.zenvinia.onecar.utils.safeAddView
import com.zenvinia.sdk.util.LogUtil

class OnServiceRouteSwitchAreaView(
    val context: Context,
    val container: ViewGroup?
) : IOnServiceRouteSwitchAreaView {
    /**
     * Receives the container height after each show or hide; without it, heights are still applied
     * but nobody is notified.
     */
    private var doBestViewCallback: ((Int) -> Unit)? = null
    private var routeSelectView: View? = null
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.route_switch_layout, null)
    private val routeSelectContainer: FrameLayout? by lazy {
        rootView.findViewById(R.id.route_select_container)
    }

    override fun getView(): View? {
        return rootView
    }

    fun observeMeasure(routeSelectView: View?) {
        val parentView = routeSelectContainer ?: return

        val params = parentView.layoutParams
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(context.resources.displayMetrics.widthPixels, View.MeasureSpec.EXACTLY)
        // The first argument is the width spec, so the view gets exactly the display width and
        // unbounded height, and measuredHeight is its natural height.
        routeSelectView?.measure(heightMeasureSpec, widthMeasureSpec)

        val height = routeSelectView?.measuredHeight
        LogUtil.d("SelectRoute observeMeasure: $height")
        // A null view leaves the container wrapping its content while the callback receives 0.
        params.height = height ?: ViewGroup.LayoutParams.WRAP_CONTENT
        doBestViewCallback?.invoke(height ?: 0)
        parentView.layoutParams = params
    }

    fun setDoBestViewCallback(updateBestViewCallback: (Int) -> Unit) {
        doBestViewCallback = updateBestViewCallback
    }

    override fun setRouteSelectView(view: View?) {
        routeSelectView = view
        view?.let {
            // Skipping views already in the container lets the same view be set repeatedly.
            if (routeSelectContainer?.indexOfChild(it) == -1) {
                routeSelectContainer?.safeAddView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
        routeSelectContainer?.isVisible = false
    }

    override fun getRouteSelectViewVisible(): Boolean {
        return routeSelectContainer?.isVisible == true
    }

    override fun setRouteSelectVisible(isExpanded: Boolean) {
        if (isExpanded && routeSelectView != null) {
            routeSelectContainer?.isVisible = true
            observeMeasure(routeSelectView)
        } else {
            routeSelectContainer?.isVisible = false
            doBestViewCallback?.invoke(0)
        }
    }
}
