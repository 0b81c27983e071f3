/*
 * Adapts GeolocationPermissions.Callback to IGeolocationPermissionsCallback.
 */
package com.didi.onehybrid.android.wrapper

import android.webkit.GeolocationPermissions
import com.didi.onehybrid.api.wrapper.IGeolocationPermissionsCallback

class GeolocationPermissionsCallbackImpl(val origin: GeolocationPermissions.Callback?):IGeolocationPermissionsCallback {
    override fun getOriginEntity(): Any? {
        return origin
    }

    override fun invoke(origin: String?, allow: Boolean, retain: Boolean) {
        // The parameter named origin shadows the property, so this.origin is needed to reach the
        // wrapped callback; the origin string is forwarded unchanged.
        this.origin?.invoke(origin, allow, retain)
    }
}
