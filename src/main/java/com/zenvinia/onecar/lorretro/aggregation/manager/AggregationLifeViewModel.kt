/*
 * Tallies load results through the activity scope: success adds 1, failure subtracts 2, and
 * dataLiveData gets true at -1 or 2 and false at -4.
 */
package com.zenvinia.onecar.lorretro.aggregation.manager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvinia.onecar.utils.LogUtil

class AggregationLifeViewModel : ViewModel() {
    private var loadingCount = 0

    val dataLiveData: MutableLiveData<Boolean> = MutableLiveData()

    fun updateLoadingCount(success: Boolean) {
        if (success) loadingCount++ else loadingCount -= 2
        LogUtil.logDebug("AggLife AggregationLifeViewModel $loadingCount")
        // Example: success then failure gives 1, then -1, emitting true; two failures give -2,
        // then -4, emitting false.
        when (loadingCount) {
            -1, 2 -> dataLiveData.value = true
            -4 -> dataLiveData.value = false
            else -> {}
        }
    }
}
