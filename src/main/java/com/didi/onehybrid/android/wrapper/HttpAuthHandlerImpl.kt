/*
 * Adapts a nullable HttpAuthHandler to IHttpAuthHandler, forwarding cancel and proceed and doing
 * nothing when none is wrapped.
 */
package com.didi.onehybrid.android.wrapper

import android.webkit.HttpAuthHandler
import com.didi.onehybrid.api.wrapper.IHttpAuthHandler

class HttpAuthHandlerImpl(val origin: HttpAuthHandler?): IHttpAuthHandler {

    override fun cancel() {
        origin?.cancel()
    }

    override fun getOriginEntity(): Any? {
        return origin
    }

    override fun proceed(username: String?, password: String?) {
        origin?.proceed(username, password)
    }

    override fun useHttpAuthUsernamePassword(): Boolean {
        // Reports false when no handler is wrapped, so stored credentials are never offered in
        // that case.
        return origin?.useHttpAuthUsernamePassword() ?: false
    }
}
