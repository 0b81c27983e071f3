/*
 * Runs a request block on the IO dispatcher and wraps its value or thrown exception in a Result.
 * The three request functions have the same body and differ only in the bound on T. The convert
 * extensions call parse on the given instance with the string and return that same instance.
 */
package com.lorretro.pubmodule.foundation.network

import com.lorretro.pubmodule.foundation.network.model.KFPubBaseModel
import com.lorretro.pubmodule.foundation.network.model.KFPubBaseResponse
import com.lorretro.pubmodule.foundation.network.model.KFPubIncludeRawDataResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object KFPubRequestManager {
    inline fun <T : KFPubBaseModel> String?.convert(t: T): T {
        t.parse(this)
        return t
    }

    suspend fun <T : KFPubBaseModel> doRequest(block: suspend () -> T): Result<T> {
        return withContext(Dispatchers.IO) {
            // runCatching catches every Throwable, coroutine cancellation included, so callers get
            // Result.failure instead of an exception.
            runCatching {
                block()
            }
        }
    }

    suspend fun <T : KFPubBaseResponse<*>> doRequestForGson(block: suspend () -> T): Result<T> {
        return withContext(Dispatchers.IO) {
            runCatching {
                block()
            }
        }
    }

    suspend fun <T : KFPubIncludeRawDataResponse<*>> doRequestForRawData(block: suspend () -> T): Result<T> {
        return withContext(Dispatchers.IO) {
            runCatching {
                block()
            }
        }
    }

    inline fun <T : KFPubIncludeRawDataResponse<*>> String?.convert(t: T): T {
        t.parse(this)
        return t
    }
}
