package com.didi.bird.base

import android.view.View
import com.zenvinia.sdk.app.BusinessContext

interface QUPresentable<L : QUPresentableListener> {

    var listener : L?
    
    val businessContext : BusinessContext?
        get() = null

    /**
     * Views listed here are detached from their parents on manual destroy.
     */
    val views: List<View>?
        get() = null
}
