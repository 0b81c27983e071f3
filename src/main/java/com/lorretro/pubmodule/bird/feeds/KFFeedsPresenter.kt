/*
 * Builds one KFFeedsView from the shared context and forwards loading-state and content-refresh
 * calls to it unchanged; the listener stays null until something assigns it.
 */
package com.lorretro.pubmodule.bird.feeds

import android.view.View
import com.lorretro.pubmodule.bird.feeds.view.KFFeedsView
import com.lorretro.pubmodule.utils.getContext

class KFFeedsPresenter : KFFeedsPresentable {


    /**
     * Built once at construction, so getContext() must already return a usable context.
     */
    private val feedsView = KFFeedsView(getContext())
    override var listener: KFFeedsPresentableListener? = null

    override fun getFeedsView(): View = feedsView

    override fun refreshView(view: View?) = feedsView.refreshView(view)

    override fun removeLoadingView() = feedsView.removeHomeLoadingState()

    override fun setLoadingView() = feedsView.setHomeLoadingState()
}
