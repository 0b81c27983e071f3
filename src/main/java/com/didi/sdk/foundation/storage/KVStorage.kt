/*
 * Storage type that the factory returns, with a boolean result callback.
 */
package com.didi.sdk.foundation.storage

import com.didi.sdk.business.api.KVStorageServiceProvider

interface KVStorage : KVStorageServiceProvider.Storage {
    interface Callback {
        fun onResult(result: Boolean)
    }
}
