/*
 * Adapts SafeBrowsingResponse, API 27 and up, to ISafeBrowsingResponse. backToSafety, proceed and
 * showInterstitial are forwarded with their reporting flags and do nothing when no response is
 * wrapped.
 */
package com.didi.onehybrid.android.wrapper

import android.os.Build
import android.webkit.SafeBrowsingResponse
import androidx.annotation.RequiresApi
import com.didi.onehybrid.api.wrapper.ISafeBrowsingResponse

@RequiresApi(Build.VERSION_CODES.O_MR1)
class SafeBrowsingResponseImpl(val origin: SafeBrowsingResponse?):ISafeBrowsingResponse {
    override fun backToSafety(report: Boolean) {
        origin?.backToSafety(report)
    }

    override fun getOriginEntity(): Any? {
        return origin
    }

    override fun proceed(report: Boolean) {
        origin?.proceed(report)
    }

    override fun showInterstitial(allowReporting: Boolean) {
        origin?.showInterstitial(allowReporting)
    }

}
