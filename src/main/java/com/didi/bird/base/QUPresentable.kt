package com.didi.bird.base

import android.view.View
import com.zenvinia.sdk.app.BusinessContext

interface QUPresentable<L : QUPresentableListener> {

    var listener : L?
    
    // Java's IComponent.getBusinessContext() takes the plain getter name on fragments
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("getPresentableBusinessContext")
    val businessContext : BusinessContext?
        get() = null

    /**
     * Views listed here are detached from their parents on manual destroy.
     */
    val views: List<View>?
        get() = null
}
