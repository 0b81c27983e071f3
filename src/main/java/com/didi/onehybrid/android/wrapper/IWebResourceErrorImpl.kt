/*
 * Adapts WebResourceError, available from API 23, to IWebResourceError; with none wrapped, the
 * description is null and the error code is -1.
 */
package com.didi.onehybrid.android.wrapper

import android.os.Build
import android.webkit.WebResourceError
import androidx.annotation.RequiresApi
import com.didi.onehybrid.api.wrapper.IWebResourceError

@RequiresApi(Build.VERSION_CODES.M)
class IWebResourceErrorImpl(private val origin: WebResourceError?):IWebResourceError {
    override fun getDescription(): CharSequence? {
        return origin?.description
    }

    override fun getErrorCode(): Int {
        return origin?.errorCode ?: -1
    }

    override fun getOriginEntity(): Any? {
        return origin
    }
}
