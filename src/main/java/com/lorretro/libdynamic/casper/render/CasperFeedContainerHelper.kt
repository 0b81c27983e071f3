package com.lorretro.libdynamic.casper.render

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.didi.casper.core.base.protocol.CACasperHummerRenderDelegate
import com.didi.casper.core.base.protocol.CACasperManagerDelegate
import com.didi.casper.core.business.CACasperFeedContainer
import com.didi.casper.core.business.CACasperFeedRequestModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Stands in for the missing feed-container helper of the dynamic library: a Casper feed container
 * bound to a page lifecycle. [requestFeeds] loads the cards with the caller's request params;
 * resume/stop report the display state to the cards; destroy frees the container.
 * [beforeRender] gets each card's JS context before it renders (to register JS functions).
 */
class CasperFeedContainerHelper @JvmOverloads constructor(
    context: Context,
    private val lifecycle: Lifecycle,
    private val beforeRender: ((Any?) -> Unit)? = null
) : LifecycleObserver {

    /** Container work runs here on the main thread; nothing runs after [release]. */
    private val mainScope = MainScope()

    val mFeedContainer = CACasperFeedContainer(
        context = context,
        delegate = object : CACasperManagerDelegate, CACasperHummerRenderDelegate {
            override fun beforeRender(any: Any?) {
                beforeRender?.invoke(any)
            }
        }
    )

    init {
        lifecycle.addObserver(this)
    }

    /** Requests the feed with [params] as the request's extensions, then calls [onFinish]. */
    fun requestFeeds(onFinish: (() -> Unit)?, params: Map<String, Any?>?) {
        mainScope.launch {
            val request = CACasperFeedRequestModel()
            params?.forEach { (key, value) -> if (value != null) request.extensions[key] = value }
            mFeedContainer.feedsRequestModel = request
            mFeedContainer.reloadAllCardsByRequestAgent()
            onFinish?.invoke()
        }
    }

    fun handleDisplayStateChanged(pageDisplay: Boolean) {
        mainScope.launch { mFeedContainer.handleDisplayStateChanged(pageDisplay) }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() = handleDisplayStateChanged(true)

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() = handleDisplayStateChanged(false)

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun release() {
        mainScope.cancel()
        mFeedContainer.destoryResource()
        lifecycle.removeObserver(this)
    }
}
