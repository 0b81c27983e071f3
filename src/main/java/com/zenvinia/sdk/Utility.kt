/*
 * Extensions for converting dp to pixels and for opening a URL in WebActivity.
 */
package com.zenvinia.sdk

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.util.TypedValue
import com.zenvinia.sdk.webview.WebActivity
import com.zenvinia.sdk.webview.WebViewModel
import java.io.Serializable

/**
 * Uses the system display metrics rather than a context's, and truncates: 10 dp at density 2.75
 * gives 27.5, returned as 27.
 */
fun Number.dp2px(): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics).toInt()

fun Context.openH5(url: String) {
    val model = WebViewModel()
    model.url = url
    val intent = Intent(this, WebActivity::class.java)
    intent.putExtra("web_view_model", model as Serializable)
    startActivity(intent)
}
