/*
 * Declares what the feeds view side offers: the root view, loading-state toggles and swapping in
 * rendered content.
 */
package com.lorretro.pubmodule.bird.feeds

import android.view.View
import com.didi.bird.base.QUPresentable

interface KFFeedsPresentable : QUPresentable<KFFeedsPresentableListener> {

    fun getFeedsView(): View?

    fun setLoadingView()

    fun removeLoadingView()

    fun refreshView(view: View?)

}
