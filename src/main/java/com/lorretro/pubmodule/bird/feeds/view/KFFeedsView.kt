/*
 * Inflates a layout holding a content container and a state view, then toggles between them:
 * loading hides the content, refreshView with a view shows it, and removeHomeLoadingState only
 * hides the state view.
 */
package com.lorretro.pubmodule.bird.feeds.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.lorretro.pubmodule.R
import com.lorretro.pubmodule.widgets.KFPubNetStateView
import com.lorretro.pubmodule.widgets.StateViewType
import kotlin.LazyThreadSafetyMode

class KFFeedsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context,attrs, defStyleAttr) {

    /**
     * The lookups run at first use, after init has inflated the layout; NONE assumes access from
     * the main thread only.
     */
    private val mCasperContainer by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<LinearLayout>(R.id.casper_container)
    }
    private val mLoadingView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<KFPubNetStateView>(R.id.state_view)
    }
    init {
        View.inflate(context, R.layout.kf_pub_feeds_view, this)
    }
    /**
     * A non-null view replaces all container children and fills its width, leaving the state view
     * as it was.
     */
    fun refreshView(view: View?) {
        view?.apply {
            mCasperContainer.removeAllViews()
            mCasperContainer.visibility = View.VISIBLE
            mCasperContainer.addView(this,
                LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )
            )

        } ?: let {
            // Null means there is nothing to show yet, so the view falls back to the loading
            // state.
            mLoadingView.setStateType(StateViewType.StateViewLoading)
            mCasperContainer.visibility=View.GONE
            return
        }
    }
    fun removeHomeLoadingState() {
        mLoadingView.setStateType(StateViewType.StateViewHide)
    }

    fun setHomeLoadingState() {
        mCasperContainer.visibility = View.GONE
        mLoadingView.setStateType(StateViewType.StateViewLoading)
    }
}
