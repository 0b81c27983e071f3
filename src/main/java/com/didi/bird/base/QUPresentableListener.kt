/*
 * Declares the lifecycle and back-press callbacks a presenter receives, plus access to the page's
 * QUContext; only presenterViewOnBackPress has a default, which returns false.
 */
package com.didi.bird.base

import android.content.Intent

interface QUPresentableListener {

    /*get current page wrapper and params*/
    fun getParams(): QUContext?

    fun presenterViewDidLoad(isRecover: Boolean)
    fun presenterViewDidAppear()
    fun presenterViewDidDisappear()
    fun presenterViewOnBack()

    /*页面拦截back*/
    fun presenterViewOnBackPress(): Boolean = false

    /*拦截onActivityResult*/
    fun onActivityResultWrapper(requestCode: Int, resultCode: Int, data: Intent?)

}
