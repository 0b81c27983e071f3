// What every DRN router request from JS may carry: its data map and extra info map.
package com.draberio.common.router.model

import androidx.annotation.Keep
import com.facebook.react.bridge.ReadableMap

@Keep
open class DRNRouterDataBaseInfo {
    var data: ReadableMap? = null
    var extInfo: ReadableMap? = null
}
