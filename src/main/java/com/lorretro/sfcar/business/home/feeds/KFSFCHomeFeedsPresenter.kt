/*
 * Implements the feeds presentable by forwarding every call to a single KFSFCHomeFeedsView.
 * getFeedsView returns that same instance, so the panel item and all loading and refresh calls act
 * on one view.
 */
package com.lorretro.sfcar.business.home.feeds

import android.view.View
import android.widget.LinearLayout
import com.lorretro.sfcar.business.home.feeds.view.KFSFCHomeFeedsView
import com.lorretro.sfcar.common.util.context

class KFSFCHomeFeedsPresenter : KFSFCHomeFeedsPresentable {
    override var listener: KFSFCHomeFeedsPresentableListener? = null
    /**
     * Built when the presenter is constructed, so the shared context must be available by then.
     */
    private val homeFeedsView: KFSFCHomeFeedsView = KFSFCHomeFeedsView(context)

    override fun removeLoadingView() {
        homeFeedsView.removeHomeLoadingState()
    }

    override fun getFeedsView(): View = homeFeedsView

    override fun setLoadingView() {
        homeFeedsView.setHomeLoadingState()
    }

    override fun refreshView(feedsContentView: LinearLayout?) {
        homeFeedsView.refreshView(feedsContentView)
    }
}
