/*
 * Base for link converters, where subclasses supply a protocol list and a coroutine job. The class
 * cancels that job and checks whether a link belongs to one of the protocols.
 */
package com.didi.webx.core

import android.net.Uri
import com.didi.webx.api.IConvert
import com.didi.webx.util.LogUtils
import kotlinx.coroutines.Job

abstract class AbsConvert : IConvert {

    /**
     * Both checks skip a null list or null entries, so a null list recognizes no link.
     */
    abstract val protocols: List<String?>?
    abstract val job: Job?

    override fun cancelConvert() {
        // When job is null there is nothing to cancel.
        job?.cancel()
    }

    fun identifyLink(shortLink: String?): Boolean {
        if (shortLink.isNullOrEmpty()) {
            LogUtils.fi("--> ConvertManager identifyLink shortLink isNullOrEmpty.")
            return false
        }

        protocols?.filterNotNull()?.forEach {
            // The short link may carry one of the supported protocols anywhere in it
            if(shortLink.contains(it)){
                return true
            }
        }
        return false
    }

    fun isWebxHost(shortLink: String): Boolean {
        if (shortLink.isEmpty()) {
            LogUtils.fi("--> ConvertManager isWebxHost shortLink isNullOrEmpty.")
            return false
        }

        protocols?.filterNotNull()?.forEach {
            if (Uri.parse(shortLink).host == Uri.parse(it).host) {
                return true
            }
        }
        return false
    }
}
