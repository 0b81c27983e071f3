/*
 * Contract a component host implements: besides page and component callbacks, it supplies the page
 * name, a Context and a LifecycleOwner to components.
 */
package com.didi.sdk.foundation.bronzedoor.page.biz

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.didi.sdk.foundation.bronzedoor.interfaces.ComponentCallback
import com.didi.sdk.foundation.bronzedoor.interfaces.PageCallback

/**
 * Component的宿主需要实现的协议
 */
interface IBDPage : PageCallback, ComponentCallback {

    fun getBDPageName(): String

    fun getBDPageOwnerContext(): Context

    fun getBDPageLifecycleOwner(): LifecycleOwner

}
