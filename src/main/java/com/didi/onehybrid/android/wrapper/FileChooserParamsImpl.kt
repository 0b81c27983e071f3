/*
 * Adapts WebChromeClient.FileChooserParams, API 21 and up, to IFileChooserParams. The getters pass
 * through to the wrapped params and give null, -1 or false when none is wrapped.
 */
package com.didi.onehybrid.android.wrapper

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebChromeClient
import androidx.annotation.RequiresApi
import com.didi.onehybrid.api.wrapper.IFileChooserParams

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class FileChooserParamsImpl(val origin: WebChromeClient.FileChooserParams?): IFileChooserParams{
    override fun createIntent(): Intent? {
        return origin?.createIntent()
    }

    override fun getAcceptTypes(): Array<String>? {
       return origin?.acceptTypes
    }

    override fun getFilenameHint(): String? {
        return origin?.filenameHint
    }

    override fun getMode(): Int {
        return origin?.mode ?: -1
    }

    override fun getOriginEntity(): Any? {
        return origin
    }

    override fun getTitle(): CharSequence? {
        return origin?.title
    }

    override fun isCaptureEnabled(): Boolean {
        return origin?.isCaptureEnabled ?: false
    }

    override fun parseResult(resultCode: Int, data: Intent?): Array<Uri>? {
        // parseResult is a static platform helper that works from the result code and intent
        // alone, so it answers even when no params are wrapped.
        return WebChromeClient.FileChooserParams.parseResult(resultCode, data)
    }
}
