/*
 * Shows either a loading panel or a failure panel, both inflated from one layout, and lets the
 * user retry by tapping the failure text. The caller switches state with showLoading, showFailure
 * or hideAll, and each of them sets both panels, so at most one is ever visible. A tap does
 * nothing until a callback is set.
 */
package com.zenvinia.onecar.lorretro.aggregation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.zenvinia.rider.R

class AggregationLoadStateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val mView: View = LayoutInflater.from(context).inflate(R.layout.layout_aggregation_load_state, this, true)

    private val mFailLayout = mView.findViewById<View>(R.id.aggregation_fail_layout)
    private val mLoadingLayout = mView.findViewById<View>(R.id.aggregation_loading_layout)
    var mCallback: (() -> Unit)? = null


    init {
        // The listener reads mCallback when tapped, not when attached, so a callback set later
        // through setRequestCallback still applies; with none set the tap is ignored.
        mView.findViewById<TextView>(R.id.aggregation_fail_text).setOnClickListener {
            mCallback?.invoke()
        }
    }


    fun setRequestCallback(callback: () -> Unit) {
        mCallback = callback
    }


    fun showLoading() {
        mLoadingLayout.visibility = View.VISIBLE
        mFailLayout.visibility = View.GONE
    }


    fun showFailure() {
        mFailLayout.visibility = View.VISIBLE
        mLoadingLayout.visibility = View.GONE

    }

    fun hideAll() {
        mLoadingLayout.visibility = View.GONE
        mFailLayout.visibility = View.GONE
    }

}
