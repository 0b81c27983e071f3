/*
 * Inflates a gallery loading layout into this frame and switches it between an animated skeleton
 * placeholder and a failure panel with a reload button. Callers set the retry listener, then call
 * showLoading, showLoadFailed or stopLoading, and each call sets the frame's visibility and the
 * skeleton animation.
 */
package com.didi.map.element.card.gallery

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.didi.common.widget.MapSkeletonLoadingView
import com.didi.map.element.draw.R

class LoadingView constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    val skeletonView: MapSkeletonLoadingView
    val loadFailLayout: LinearLayout
    val reloadButton: TextView
    private var retryListener: OnClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.departure_live_gallery_loading_layout, this)
        skeletonView =
            findViewById(R.id.departure_live_gallery_loading_skv)
        loadFailLayout =
            findViewById(R.id.departure_live_gallery_load_fail_layout)
        reloadButton = findViewById(R.id.departure_live_gallery_reload_btn)
    }

    /**
     * Only stores the listener; it reaches reloadButton on the next showLoadFailed call, so set it
     * before that call.
     */
    fun setRetryListener(refreshAction: OnClickListener) {
        retryListener = refreshAction
    }

    fun showLoadFailed() {
        visibility = VISIBLE
        skeletonView.stopAnim()
        skeletonView.visibility = GONE
        loadFailLayout.visibility = VISIBLE
        reloadButton.setOnClickListener(retryListener)
    }

    fun showLoading() {
        visibility = View.VISIBLE
        skeletonView.visibility = VISIBLE
        loadFailLayout.visibility = GONE
        skeletonView.startAnim()
        setOnClickListener(null)
    }

    /**
     * Hides the whole view, leaving loadFailLayout's own visibility as the last show call left it.
     */
    fun stopLoading() {
        skeletonView.stopAnim()
        skeletonView.visibility = GONE
        visibility = GONE
    }
}
