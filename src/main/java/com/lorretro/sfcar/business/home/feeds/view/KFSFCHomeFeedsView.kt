/*
 * Home feeds area that inflates a layout holding a container for rendered feed content and a
 * loading view, and switches between them. refreshView either puts the given view into the
 * container or, on null, hides both the container and the loading view. The other two methods only
 * toggle the loading view.
 */
package com.lorretro.sfcar.business.home.feeds.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.lorretro.sfcar.R
import kotlin.LazyThreadSafetyMode

/**
 * 首页feeds流区域view
 */
class KFSFCHomeFeedsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy so the lookup runs on first use, after init has inflated the layout; an eager
     * initializer would run before inflation. NONE skips locking, so use this only from one
     * thread.
     */
    private val mCasperContainer: LinearLayout by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.casper_container)
    }

    private val mLoadingView: KFSFCHomeFeedsLoadingView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.state_view)
    }

    init {
        inflate(context, R.layout.kf_sfc_home_feeds_view, this)
        setBackgroundColor(Color.TRANSPARENT)
    }

    fun refreshView(view: LinearLayout?) {
        if(view != null) {
            mCasperContainer.visibility = VISIBLE
            mCasperContainer.removeAllViews()
            mCasperContainer.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        } else {
            mLoadingView.setGoneState()
            mCasperContainer.visibility = GONE
        }

    }

    fun removeHomeLoadingState() {
        mLoadingView.setGoneState()
    }

    fun setHomeLoadingState() {
        mLoadingView.setHomeLoadingState()
    }
}
