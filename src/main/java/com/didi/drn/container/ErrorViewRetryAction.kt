/*
 * Acts as the error view's retry callback: it logs the click, reloads the container through the
 * delegate with the view's context, and reports the outcome to tracking when instance info exists.
 */
package com.didi.drn.container

import android.view.ViewGroup
import com.didi.drn.util.Logger
import com.didi.drn.util.TrackDataPoint

/**
 * Retry action of the error view: reloads the container and tracks the result.
 */
internal class ErrorViewRetryAction(
    private val delegate: InternalDRNContainerDelegate,
    private val view: ViewGroup
) : () -> Boolean {

    override fun invoke(): Boolean {
        Logger.log(delegate.logTag, "retry btn click")
        val result = delegate.reload(view.context, "retry btn click")

        // Tracking runs only when instance info is set; otherwise the reload result is returned
        // untracked. Duration is always reported as zero.
        delegate.instanceInfo?.let {
            TrackDataPoint.trackDrnEngine(
                "drn_page_error_reload",
                result,
                drnDuration = 0L,
                drnBundleName = it.disposeInstanceConfig().mBundleName,
                drnBundleVersion = it.disposeInstanceConfig().businessVersion,
                drnPageName = it.disposeInstanceConfig().moduleName,
                drnBuildVersion = it.disposeInstanceConfig().buildVersion)
        }
        return result
    }

}
