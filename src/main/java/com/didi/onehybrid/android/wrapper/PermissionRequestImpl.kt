/*
 * Adapts PermissionRequest, API 21 and up, to IPermissionRequest, forwarding grant and deny;
 * getOrigin and getResources return null when none is wrapped.
 */
package com.didi.onehybrid.android.wrapper

import android.net.Uri
import android.os.Build
import android.webkit.PermissionRequest
import androidx.annotation.RequiresApi
import com.didi.onehybrid.api.wrapper.IPermissionRequest

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class PermissionRequestImpl(private val origin: PermissionRequest?): IPermissionRequest {

    override fun deny() {
        origin?.deny()
    }

    override fun getOriginEntity(): Any? {
        return origin
    }
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun getOrigin(): Uri? {
        return origin?.origin
    }

    override fun getResources(): Array<String>? {
        return origin?.resources
    }

    override fun grant(resources: Array<String>?) {
        origin?.grant(resources)
    }

    /**
     * Returns the same object as getOriginEntity, typed as PermissionRequest so callers need no
     * cast.
     */
    fun getOriginRequest(): PermissionRequest? {
        return origin
    }

}
