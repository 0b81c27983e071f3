/*
 * Shared extension helpers for converting and walking org.json values, merging query parameters
 * into URLs and strings, running blocks only when a value is null or present, converting between
 * dp and px, measuring the window, and MD5 hex hashing. The dp/px conversions without a context
 * argument read the top-level caApplicationContext, so it must be assigned before they are used;
 * until then they return zero. Window height starts from getRealSize and subtracts the navigation
 * bar, and subtracts the status bar only when the decor view is not in fullscreen layout.
 */
package com.didi.casper.core.base.util

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Point
import android.net.Uri
import com.didi.casper.core.util.ScreenUtils
import java.net.URL
import java.security.MessageDigest
import org.json.JSONArray
import org.json.JSONObject

/**
 * Process-wide context read by ca_dp2px and ca_px2dp; while it is null both return zero.
 */
var caApplicationContext: Context? = null

inline fun JSONArray?.caJsonArrayForEach(block: (Any?) -> Unit) {
    this?.also {
        for (i in 0 until it.length()) {
            block(it.opt(i))
        }
    }
}

/**
 * Splits the existing query on '&' and then on the first '=', so "a=b=c" keeps "b=c" as the value
 * and a bare "a" maps to an empty string; params entries overwrite existing keys, and values are
 * concatenated as given.
 */
fun URL.appendQueryParams(params: Map<String, Any>): URL {
    val curParams = mutableMapOf<String, Any?>()
    if (query.isNullOrEmpty().not()) {
        query.split("&").forEach { pair ->
            pair.split("=", limit = 2).also { kv ->
                if (kv.isNotEmpty())
                    curParams[kv[0]] = if (kv.size > 1) kv[1] else ""
            }
        }
    }
    curParams.putAll(params)
    val query: String = curParams.map { it.key + "=" + it.value }.joinToString("&")
    // Rebuilds from protocol, host, optional port and path; port -1 means no explicit port, so
    // none is written.
    return URL("$protocol://$host${if (port != -1) ":${port}" else ""}$path?$query")
}

fun JSONArray?.firstJSONObjectOrNull(): JSONObject? {
    val jsonArray = this ?: return null
    return if (jsonArray.length() == 0) null else jsonArray.optJSONObject(0)
}

/**
 * Goes through Uri, which decodes the old values and re-encodes every value on append; params
 * replace existing keys, and a repeated existing key keeps only its first value.
 */
fun String.appendQueryParams(params: Map<String, Any>): String {
    val uri = Uri.parse(this)
    val builder = uri.buildUpon().clearQuery()
    mutableMapOf<String, Any?>().also { map ->
        uri.queryParameterNames?.filterNotNull()?.forEach {
            map[it] = uri.getQueryParameter(it)
        }
        map.putAll(params)
    }.forEach {
        builder.appendQueryParameter(it.key, it.value?.toString())
    }
    return builder.build().toString()
}

/**
 * Null or empty input gives null, a string without a query gives an empty map, and repeated keys
 * collapse to their first value.
 */
fun String?.getURLQueryParams(): Map<String, Any?>? {
    if (isNullOrEmpty()) return null
    return Uri.parse(this).let { uri ->
        uri.queryParameterNames.asSequence()
            .filterNotNull()
            .map { it to uri.getQueryParameter(it) }
            .toMap()
    }
}

/**
 * Nested JSONObjects are converted recursively, but JSONArray values stay JSONArray.
 */
fun JSONObject?.getMap(): Map<String, Any?>? {
    val obj = this ?: return null
    return obj.keys().asSequence()
        .map {
            val v = obj[it]
            it to if (v is JSONObject) v.getMap() else v
        }.toMap()
}

/**
 * Shallow copy: nested objects and arrays are added as JSON types.
 */
fun JSONArray?.getList(): List<Any?>? {
    val array = this ?: return null
    val list = mutableListOf<Any?>()
    array.caJsonArrayForEach {
        list.add(it)
    }
    return list
}

/**
 * Non-object elements reach block as null, so the callback still runs once per index.
 */
fun JSONArray?.jsonArrayForEachObj(block: (JSONObject?) -> Unit) {
    this?.also {
        for (i in 0 until it.length()) {
            val obj = it.opt(i)
            block(if (obj is JSONObject) obj else null)
        }
    }
}

fun JSONObject?.jsonObjForEachObj(block: (String, Any?) -> Unit) {
    this?.also {
        it.keys().asSequence().filterNotNull().forEach { key ->
            block(key, it.opt(key))
        }
    }
}

fun Any?.isNull() = this == null

fun Any?.isNotNull() = this != null

/**
 * Null comes back both for a null receiver and when block returns null.
 */
fun <T, R> T?.runIfNotNull(block: T.() -> R?): R? {
    if (this != null) {
        return block(this)
    }
    return null
}

fun <R> String?.runIfNotNullOrEmtpy(block: String.() -> R?): R? {
    if (!this.isNullOrEmpty()) {
        return block(this)
    }
    return null
}

/**
 * Returns null whenever the receiver is non-null.
 */
fun <T, R> T?.runIfNull(block: () -> R): R? {
    if (this == null) {
        return block()
    }
    return null
}

fun <R> String?.runIfNullOrEmpty(block: () -> R): R? {
    if (this.isNullOrEmpty()) {
        return block()
    }
    return null
}

/**
 * The literal text "null" also counts as empty, matching what optString yields for a JSON null.
 */
fun String?.isNotNullOrEmpty(): Boolean {
    return !(this.isNullOrEmpty() || this == "null")
}

/**
 * A JSON null gives "" instead of "null"; a missing key still yields fallBack.
 */
fun JSONObject.optStringEmptyIfNull(key: String, fallBack: String): String {
    val value = optString(key, fallBack)
    return if (value == "null") "" else value
}

fun JSONObject.optStringEmptyIfNull(key: String): String {
    val value = optString(key)
    return if (value == "null") "" else value
}

/**
 * Adding 0.5 before truncation rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
 */
fun Float.ca_dp2px(): Int {
    if (caApplicationContext == null || this == 0f) return 0
    return (this * caApplicationContext!!.resources.displayMetrics.density + 0.5f).toInt()
}

fun dp2px(value: Float, context: Context): Int = if (context.isNull()) {
    value.toInt()
} else {
    (value * context.resources.displayMetrics.density + 0.5f).toInt()
}

/** The same conversion with the dp value as receiver. */
@JvmName("floatDp2px")
fun Float.dp2px(context: Context): Int = dp2px(this, context)

fun Int.ca_px2dp(): Float {
    if (caApplicationContext == null || this == 0) return 0f
    return this / caApplicationContext!!.resources.displayMetrics.density + 0.5f
}

/**
 * False for a null context or when FLAG_DEBUGGABLE is not set.
 */
fun Context?.ca_isDebug(): Boolean = this?.applicationInfo?.flags?.let {
    (it and ApplicationInfo.FLAG_DEBUGGABLE) != 0
} ?: false

/**
 * Only an Activity has a window to measure; any other context yields 0.
 */
fun Context.getWindowWidth(): Int {
    if (this is Activity) {
        val point = Point()
        window.windowManager.defaultDisplay.getRealSize(point)
        return point.x
    }
    return 0
}

fun Context.getWindowHeight(): Int {
    if (this is Activity) {
        val point = Point()
        window.windowManager.defaultDisplay.getRealSize(point)
        val statusBarHeight: Int = if (ca_isHiddenNavigation()) 0 else ca_getStatusBarHeight()
        // 减掉虚拟导航栏
        val virtualNavigationH: Int = runCatching {
            // Any exception from the navigation bar lookup counts as no bar.
            ScreenUtils.getNavigationBarHeightIfRoom(this)
        }.getOrDefault(0)
        // Example: real height 2400, navigation bar 120, status bar 80 gives 2200; in fullscreen
        // layout the status bar term is 0.
        return point.y - virtualNavigationH - statusBarHeight
    }
    return 0
}

fun Context.ca_getStatusBarHeight(): Int {
    // Looks up the platform dimen by name; an identifier of 0 means absent, giving height 0.
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
}

fun Context.ca_isHiddenNavigation(): Boolean {
    var result = false
    if (this is Activity) {
        window.decorView.run {
            // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_LAYOUT_STABLE
            val uiOptions = systemUiVisibility
            // Infix and binds tighter than >=, so this holds only when both flag bits are set.
            if (uiOptions and 0x500 >= 0x500) {
                result = true
            }
        }
    }
    return result
}

/**
 * In fullscreen layout content draws under the status bar, so its height becomes the top offset.
 */
fun Context.ca_getContentTop(): Int = if (ca_isHiddenNavigation()) ca_getStatusBarHeight() else 0

/**
 * Hashes the UTF-8 bytes and returns lowercase hex; if MD5 is unavailable the digest is null and
 * the result is an empty string.
 */
fun String.encodeMD5() : String {
    val sb = StringBuilder()
    val digest = this.toByteArray().let {
        runCatching {
            MessageDigest.getInstance("MD5").digest(it)
        }.getOrNull()
    }

    digest?.forEach {
        val i: Int = it.toInt() and 0xff
        // Pads single-digit values, so 0x0a becomes "0a" and every byte adds two characters.
        if (i < 0x10) {
            sb.append("0");
        }
        sb.append(Integer.toHexString(i));
    }

    return sb.toString()
}
