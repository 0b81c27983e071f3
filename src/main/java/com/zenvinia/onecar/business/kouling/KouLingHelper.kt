package com.zenvinia.onecar.business.kouling

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.zenvinia.onecar.business.car.util.LogicUtils
import com.zenvinia.onecar.business.kouling.response.VerifyPasswordResponse
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.travel.psnger.common.net.base.ResponseListener

/**
 * Stands in for the missing share-code (kouling) helper: a code found in the clipboard or typed
 * into the address search is sent to the server for verification; the link it answers with is
 * opened, in-app scheme links as pages and web links as web pages.
 */
object KouLingHelper {
    private const val APP_SCHEME = "kfhxztravel"

    /** Where a verified code leads: an in-app scheme link (show) or a web page (open). */
    interface KouLingUploadResultListener {
        fun onShowUrl(url: String)
        fun onOpenUrl(url: String)
    }

    /** The last clipboard text checked, so one code is verified once. */
    private var lastClipText: String? = null

    @JvmStatic
    fun checkClipboard(context: Context?, listener: KouLingUploadResultListener?) {
        context ?: return
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        val clip = clipboard.primaryClip ?: return
        if (clip.itemCount == 0) return
        val text = clip.getItemAt(0).coerceToText(context)?.toString()?.trim()
        if (text.isNullOrEmpty() || text == lastClipText) return
        lastClipText = text
        verify(context, text) { url ->
            if (Uri.parse(url).scheme == APP_SCHEME) listener?.onShowUrl(url) else listener?.onOpenUrl(url)
        }
    }

    /** Verifies a typed code (source tells where it came from) and opens where it leads. */
    fun handleKouLing(activity: Activity, keyword: String?, source: String, fromClipboard: Boolean) {
        val code = keyword?.trim()
        if (code.isNullOrEmpty()) return
        if (fromClipboard) lastClipText = code
        verify(activity, code) { url ->
            val uri = Uri.parse(url)
            if (uri.scheme == APP_SCHEME) {
                activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
            } else {
                LogicUtils.openWebPage(activity, url)
            }
        }
    }

    private fun verify(context: Context, code: String, onLink: (String) -> Unit) {
        LorreTroRequest.verifyPassword(context, code, object : ResponseListener<VerifyPasswordResponse>() {
            override fun onSuccess(response: VerifyPasswordResponse?) {
                val url = response?.data?.linkUrl
                if (response?.errno == 0 && !url.isNullOrBlank()) onLink(url)
            }
        })
    }
}
