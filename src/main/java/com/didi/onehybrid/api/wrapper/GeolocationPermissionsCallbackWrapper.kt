/*
 * Passes geolocation permission answers straight to the delegate: the origin, whether to allow it,
 * and whether to retain the choice.
 */
package com.didi.onehybrid.api.wrapper

class GeolocationPermissionsCallbackWrapper(delegate: IGeolocationPermissionsCallback) : IGeolocationPermissionsCallback {

    protected val delegate: IGeolocationPermissionsCallback = delegate

    override fun getOriginEntity(): Any? = delegate.originEntity

    override fun invoke(origin: String?, allow: Boolean, retain: Boolean) {
        delegate.invoke(origin, allow, retain)
    }
}
