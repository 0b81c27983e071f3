/*
 * Groups a current PreLoadItem, its index, a fixed count, the item list and a finish callback.
 */
package com.didi.onehybrid.business.preload

import androidx.annotation.Keep

@Keep
data class RunningTask(var data:PreLoadItem?,
        var index:Int,
        val count:Int,
        val list:MutableList<PreLoadItem>,
        val finishCallback:()->Unit
)
