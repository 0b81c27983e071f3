/*
 * Describes a web request by its url, request headers and statistics event, all nullable.
 */
package com.didi.onehybrid.api.wrapper

import android.net.Uri
import com.didi.onehybrid.api.model.ResInterceptorStatisticsEvent

interface IWebResourceRequest : IOrigin {
    val url: Uri?

    val statisticsEvent: ResInterceptorStatisticsEvent?

    val requestHeaders: Map<String, String>?
}
