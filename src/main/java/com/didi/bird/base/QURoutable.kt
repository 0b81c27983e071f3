/*
 * Declares the load, appear, disappear and unload callbacks of a routable unit. birdCall and
 * onPageDestroyed have empty default bodies, so implementers may skip them, and destroy defaults
 * isManualRemoveView to false.
 */
package com.didi.bird.base

import android.content.Intent

interface QURoutable {

    fun didLoad()

    fun viewDidLoad(isRecover: Boolean)

    fun didUnload()

    fun viewDidDisappear()

    fun viewDidAppear()

    fun birdCall(url: String, quContext: QUContext? = null) {}

    fun onActivityResultWrapper(requestCode: Int, resultCode: Int, data: Intent?)

    fun destroy(isManualRemoveView: Boolean = false)

    fun onPageDestroyed() {}

    fun functionUrls(): List<String>
}
