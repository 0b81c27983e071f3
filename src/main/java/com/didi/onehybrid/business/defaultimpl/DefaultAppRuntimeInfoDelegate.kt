/*
 * Provides one shared AppRuntimeInfoDelegate that adds no members of its own, reachable from Java
 * as the static INSTANCE.
 */
package com.didi.onehybrid.business.defaultimpl

import com.didi.onehybrid.api.delegate.AppRuntimeInfoDelegate

class DefaultAppRuntimeInfoDelegate : AppRuntimeInfoDelegate {
    companion object {
        @JvmStatic
        val INSTANCE = DefaultAppRuntimeInfoDelegate()
    }
}
