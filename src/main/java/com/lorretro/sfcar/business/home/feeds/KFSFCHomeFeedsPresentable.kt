/*
 * Lists the view operations the feeds interactor calls on its presenter: showing and clearing
 * loading, replacing content, and supplying the root view.
 */
package com.lorretro.sfcar.business.home.feeds

import android.view.View
import android.widget.LinearLayout
import com.didi.bird.base.QUPresentable

interface KFSFCHomeFeedsPresentable :
    QUPresentable<KFSFCHomeFeedsPresentableListener> {
    fun removeLoadingView()
    fun setLoadingView()
    fun refreshView(feedsContentView: LinearLayout?)
    fun getFeedsView():View
}
