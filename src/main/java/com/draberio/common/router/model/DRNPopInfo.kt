// A JS request to pop the top DRN page, with the data handed back to the page below.
package com.draberio.common.router.model

import androidx.annotation.Keep

@Keep
class DRNPopInfo : DRNRouterDataBaseInfo() {
    override fun toString(): String = "DRNPopInfo(data=$data, extInfo=$extInfo)"
}
