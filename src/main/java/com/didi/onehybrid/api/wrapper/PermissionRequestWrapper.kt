/*
 * Forwards a web permission request to the delegate. The origin and the requested resources are
 * read from it, and grant or deny pass the decision back unchanged.
 */
package com.didi.onehybrid.api.wrapper

import android.net.Uri

class PermissionRequestWrapper(delegate: IPermissionRequest) : IPermissionRequest {

    protected val delegate: IPermissionRequest = delegate

    override fun deny() {
        delegate.deny()
    }

    override fun getOrigin(): Uri? {
        return delegate.origin
    }

    override fun getOriginEntity(): Any? = delegate.originEntity

    override fun getResources(): Array<String>? = delegate.resources

    override fun grant(resources: Array<String>?) {
        delegate.grant(resources)
    }

}
