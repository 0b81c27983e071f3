/*
 * Runs request blocks on the IO dispatcher and wraps their outcome in a Result, so callers receive
 * a thrown exception as a failure value. convert parses a raw response string into a model
 * instance.
 */
package com.lorretro.sfcar.foundation.network

import com.lorretro.sfcar.foundation.network.model.KFSFCBaseModel
import com.lorretro.sfcar.foundation.network.model.KFSFCBaseObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object KFSFCRequestManager {

    /**
     * Mutates and returns the same instance it is given; a null receiver is passed to parse as is.
     */
    fun <T : KFSFCBaseModel> String?.convert(t: T): T {
        t.parse(this)
        return t
    }

    suspend fun <T : KFSFCBaseModel> doRequest(block: suspend () -> T): Result<T> {
        return withContext(Dispatchers.IO) {
            kotlin.runCatching {
                block()
            }
        }
    }

    /**
     * Same as doRequest, but bounded to KFSFCBaseObject.
     */
    suspend fun<T: KFSFCBaseObject> doRequestForGson(block: suspend () -> T): Result<T> {
        return withContext(Dispatchers.IO) {
           kotlin.runCatching {
                block()
            }
        }
    }

}
