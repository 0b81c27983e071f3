// Log of the DRN page router: info and error lines under one tag, with an optional caller tag.
package com.draberio.common.router.util

import android.util.Log

object DLog {
    private const val TAG = "DRN-Router"

    fun fi(info: String) {
        Log.i(TAG, info)
    }

    fun fi(tag: String, info: String) {
        Log.i(TAG, "$tag, $info")
    }

    fun fe(error: String) {
        Log.e(TAG, error)
    }

    fun fe(tag: String, error: String) {
        Log.e(TAG, "$tag, $error")
    }
}
