/*
 * Fetches home index info and unfinished orders through the pre-trip Retrofit API, each call
 * wrapped by KFPubRequestManager.doRequestForGson to yield a Result. Both methods first drop
 * null-valued entries from the caller's own map.
 */
package com.lorretro.djcar.common.net.repository

import com.lorretro.djcar.business.home.page.model.KFDJIndexInfoResponse
import com.lorretro.djcar.business.home.progressOrder.model.KFDJOrderUnfinishedResponse
import com.lorretro.djcar.common.net.KFDJRetrofitClient
import com.lorretro.djcar.common.net.interfaces.KFDJPreTripApi
import com.lorretro.pubmodule.foundation.network.KFPubRequestManager
import java.util.HashMap
import kotlin.sequences.sequenceOf

class KFDJHomeApiRepository {

    private val preTripApi: KFDJPreTripApi =
        KFDJRetrofitClient.preTripApi

    suspend fun getIndexInfo(params: HashMap<String, *>): Result<KFDJIndexInfoResponse> {
        return KFPubRequestManager.doRequestForGson {
            // Removing through the values view deletes whole entries from the caller's map, so
            // {a=1, b=null} becomes {a=1}.
            params.values.removeAll { it == null }
            preTripApi.getIndexInfo(params)
        }
    }

    suspend fun getUnfinishedOrder(params: HashMap<String, *>?): Result<KFDJOrderUnfinishedResponse> {
        return KFPubRequestManager.doRequestForGson {
            // A null map skips the cleanup and reaches the API as null.
            params?.values?.removeAll { it == null }
            preTripApi.getDJUnfinishedOrder(params)
        }
    }

}
