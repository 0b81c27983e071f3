/*
 * Contract for a page's logic object. It tracks view-loaded and view-appeared flags, is activated,
 * deactivated and destroyed, takes a router, handles calls by URL with an optional QUContext, and
 * receives presenter view callbacks.
 */
package com.didi.bird.base

import android.content.Intent

interface QUInteractable {

    fun getPageFragment(): QUPageFragment<*>?

    fun getViewLoaded(): Boolean

    fun setViewLoaded(viewLoaded: Boolean)

    fun getViewAppeared(): Boolean

    fun setViewAppeared(viewAppeared: Boolean)

    fun activate()

    fun deactivate()

    fun destroy(isManualRemoveView : Boolean = false)

    fun injectRouter(router : QURoutable)

    fun birdCall(url: String, quContext: QUContext? = null)

    /**
     * This method and injectParams have empty default bodies, so implementers may leave them out.
     */
    fun birdCallWithUrl(url: String, quContext: QUContext?){}

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun injectParams(quContext: QUContext?){}

    fun presenterViewDidLoad(isRecover: Boolean)

    fun presenterViewDidAppear()

    fun presenterViewDidDisappear()
}
