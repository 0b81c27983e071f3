/*
 * Preload config: an enable flag plus the list of preload entries.
 */
package com.didi.onehybrid.business.preload

import androidx.annotation.Keep

@Keep
data class PreLoadData(
        var enable: Boolean? = false,
        var assets: List<PreLoadItem>? = null)
