
/*
 * Collects top-level helpers for the SDK: lenient parsing of strings, numbers and colors that
 * treats null, empty and the literal "null" as missing, dp/px conversion, toasts, logging
 * wrappers, view layout and visibility tweaks, Glide image loading into ImageViews, simple
 * animations and a small file cache. Most helpers read resources, toasts and display metrics
 * through the single applicationContext property. That property is read from ContextUtils when
 * this file's top-level state is first initialized, so that context must exist before any function
 * here runs. The image loaders go through validGlide and skip loading when it yields null. The
 * cache helpers share one lazily created directory, keyed either by a class's qualified name or by
 * a caller-given string, so a store and a later read must use the same key.
 */
package com.zenvinia.sdk.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.annotation.WorkerThread
import androidx.lifecycle.Lifecycle
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory
import com.didi.sdk.util.SystemUtil
import com.didi.sdk.util.ToastHelper
import com.google.gson.Gson
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.util.Stack
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.simple.eventbus.EventBus

/**
 * Pipes a value into a lambda in infix form: with x = 3, `x to { it * 2 }` yields 6. The result is
 * whatever the block returns.
 */
infix fun <T, R> T.to(block: (T) -> R): R = block(this)

/**
 * Returns null instead of a RequestManager for a null context, or for an Activity that
 * ActivityCompatUtils reports destroyed, because Glide.with rejects destroyed activities. The
 * loaders below call this with ?.let, so the load is skipped silently.
 */
fun Context?.validGlide(): RequestManager? =
    if (this == null) {
        null
    } else if (this is Activity && ActivityCompatUtils.isDestroyed(this)) {
        null
    } else {
        Glide.with(this)
    }

/**
 * True for null, empty, or the literal text "null". The literal comparison uses String equality,
 * so it matches only when the receiver is itself a String; a StringBuilder holding "null" counts
 * as content.
 */
fun CharSequence?.contentIsNull(): Boolean = this == null || this.isEmpty() || "null" == this

/**
 * Like contentIsNull, but it also treats the literal "[]" as having no content.
 */
fun String?.contentIllegal(): Boolean = this == null || this.isEmpty() || "null" == this || "[]" == this

/**
 * Converts a dp count to rounded pixels through dp2px, so the same rounding applies, including the
 * minimum of 1 px for positive non-zero input.
 */
val Int.dp: Int
    get() = dp2px(this.toFloat())

/**
 * Returns 0 when the input is null, empty, lacks a leading '#', or fails to parse. Spaces are
 * stripped first, so "# FF 00 00" becomes "#FF0000" and parses, while "FF0000" without '#' returns
 * 0 without any attempt to parse.
 */
fun getColorFromString(colorStr: String?): Int {
    try {
        if (!colorStr.isNullOrEmpty()) {
            val stringKt = colorStr.replace(" ", "")
            if (stringKt.startsWith("#")) {
                return Color.parseColor(stringKt)
            }
        }
    } catch (e: Exception) {
    }
    return 0
}

/**
 * Read once when this file's top-level properties are initialized, which happens on first use of
 * any top-level member here. Every resource, toast and dp helper below goes through it.
 */
@SuppressLint("StaticFieldLeak")
val applicationContext: Context = ContextUtils.getApplicationContext()

/**
 * Alias of applicationContext; the lazy cacheFile reads it.
 */
val globalContext: Context
    get() = applicationContext

/**
 * Same pixel conversion as Int.dp, for fractional dp values such as 0.5f.
 */
val Float.dp: Int
    get() = dp2px(this)

/**
 * Warning toasts reuse ToastHelper's info style because there is no separate warning call;
 * showToast maps WARING the same way.
 */
fun showWaringToast(msgId: Int) {
    ToastHelper.showShortInfo(ContextUtils.getApplicationContext(), msgId)
}

fun String.showWaringToast() {
    ToastHelper.showShortInfo(ContextUtils.getApplicationContext(), this)
}

fun Int.showWaringToastWithId() {
    ToastHelper.showShortInfo(ContextUtils.getApplicationContext(), this)
}

/**
 * A null message shows nothing. Other CharSequences are flattened with toString, so spans are
 * lost.
 */
fun showWaringToast(msg: CharSequence?) {
    if (msg != null) {
        ToastHelper.showShortInfo(ContextUtils.getApplicationContext(), msg.toString())
    }
}

/**
 * Unrounded pixel value, for places where fractions matter, such as Paint sizes.
 */
val Int.dpFloat
    get() = dp2pxFloat(this.toFloat())


fun getColorKt(@ColorRes colorRes: Int): Int {
    return applicationContext.resources.getColor(colorRes)
}

fun Context.inflater(): LayoutInflater = LayoutInflater.from(this)

fun Context.inflate(@LayoutRes resource: Int, root: ViewGroup? = null): View =
    LayoutInflater.from(this).inflate(resource, root)

/**
 * With attachToRoot = false, the returned view is the inflated view itself: it gets layout params
 * from root but is not added to it.
 */
fun Context.inflate(@LayoutRes resource: Int, root: ViewGroup? = null, attachToRoot: Boolean): View =
    LayoutInflater.from(this).inflate(resource, root, attachToRoot)

/**
 * Simple class name of the receiver, or "null" for a null receiver, so any object can supply a log
 * tag.
 */
val Any?.TAG
    get(): String = this?.javaClass?.simpleName ?: "null"

fun Int.showCompletedToastWithId() {
    ToastHelper.showShortCompleted(ContextUtils.getApplicationContext(), this)
}

fun showCompletedToast(msgId: Int) {
    ToastHelper.showShortCompleted(ContextUtils.getApplicationContext(), msgId)
}

fun showCompletedToast(msg: CharSequence?) {
    if (msg != null) {
        ToastHelper.showShortCompleted(ContextUtils.getApplicationContext(), msg.toString())
    }
}

fun String.showInfoToast() {
    ToastHelper.showShortInfo(ContextUtils.getApplicationContext(), this)
}

fun showInfoToast(msgId: Int) {
    ToastHelper.showShortInfo(ContextUtils.getApplicationContext(), msgId)
}

fun showInfoToast(msg: CharSequence?) {
    if (msg != null) {
        ToastHelper.showShortInfo(ContextUtils.getApplicationContext(), msg.toString())
    }
}

fun Int.showInfoToastWithId() {
    ToastHelper.showShortInfo(ContextUtils.getApplicationContext(), this)
}

fun String.showErrorToast() {
    ToastHelper.showShortError(ContextUtils.getApplicationContext(), this)
}

fun showErrorToast(msgId: Int) {
    ToastHelper.showShortError(ContextUtils.getApplicationContext(), msgId)
}

fun showErrorToast(msg: CharSequence?) {
    if (msg != null) {
        ToastHelper.showShortError(ContextUtils.getApplicationContext(), msg.toString())
    }
}

fun Int.showErrorToastWithId() {
    ToastHelper.showShortError(ContextUtils.getApplicationContext(), this)
}


fun String.showCompletedToast() {
    ToastHelper.showShortCompleted(ContextUtils.getApplicationContext(), this)
}

/**
 * GONE removes the view from layout, so its siblings take its space; setVisibleNeedPlace keeps the
 * space by using INVISIBLE.
 */
fun View.setVisible(visible: Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setVisibleNeedPlace(visible: Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

/**
 * Requires MarginLayoutParams; the cast throws for plain ViewGroup.LayoutParams or when the view
 * has none. Assigning layoutParams back is what makes the view request a new layout after the
 * change.
 */
fun View.setMarginRight(right: Int) {
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.rightMargin = right
    layoutParams = params
}

fun View.setMarginBottom(bottom: Int) {
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.bottomMargin = bottom
    layoutParams = params
}

fun View.setMarginTop(top: Int) {
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.topMargin = top
    layoutParams = params
}

fun View.setMarginLeft(left: Int) {
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.leftMargin = left
    layoutParams = params
}

/**
 * Created on first use of any cache helper as a ".cache" subfolder of the app cache directory.
 * mkdir creates only this one level, which is enough because getCacheDir already provides the
 * parent.
 */
private val cacheFile: File by lazy {
    println("Debug: <-------------> cacheFile KtUtil= ${globalContext.cacheDir}")
    File(globalContext.cacheDir, ".cache").apply { if (!exists()) mkdir() }
}

/**
 * Null and false both map to 0; only true maps to 1.
 */
fun Boolean?.asInt(): Int = if (this == true) 1 else 0

fun Boolean.asInt(): Int = if (this) 1 else 0

/**
 * Any non-zero value, negatives included, is true.
 */
fun Int.asBoolean(): Boolean = this != 0

fun Boolean?.asBoolean(): Boolean = this ?: false

fun Int?.asInt(): Int = this ?: 0

/**
 * Returns 0 for a null array or for an index at or past the end: with size 3, index 3 gives 0.
 */
fun IntArray?.getWithIndex(index: Int): Int {
    return if (this == null) {
        0
    } else if (this.size <= index) {
        0
    } else {
        this[index]
    }
}

/**
 * Sums per-character widths from a fresh Paint at the given size, rounding each width up first:
 * widths 3.2 and 4.0 add up to 4 + 4 = 8. Empty text and the literal "null" measure 0.
 */
fun String.getTextWidth(textSize: Float): Float {
    val paint = Paint()
    paint.textSize = textSize
    if (this.isEmpty() || "null" == this) return 0F
    val widths = FloatArray(this.length)
    paint.getTextWidths(this, widths)
    var textWidth = 0F
    for (i in widths.indices) {
        textWidth += Math.ceil(widths[i].toDouble()).toFloat()
    }
    return textWidth
}

/**
 * Pixel width of the display that hosts this Activity's window, read fresh on every access.
 */
val Activity.windowWidth
    get(): Int {
        val metrics = DisplayMetrics()
        this.window.windowManager.defaultDisplay.getMetrics(metrics)
        return metrics.widthPixels
    }

/**
 * Falls back to defaultValue for null, empty or the literal "null". Whitespace-only text is kept.
 */
fun String?.stringValue(defaultValue: String): String {
    return if (this != null && this.isNotEmpty() && "null" != this) {
        this
    } else {
        defaultValue
    }
}


/**
 *
 *  dp转像素
 */
fun dp2px(value: Float): Int {
    // Density comes from the application context's display metrics, not from any Activity.
    val scale = applicationContext.getResources().getDisplayMetrics()
    val dp = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        value, scale
    )
    // Rounds half away from zero. At density 2.0, 10.3 dp is 20.6 px; adding 0.5 gives 21.1,
    // truncated to 21. Likewise -0.2 dp is -0.4 px; subtracting 0.5 gives -0.9, truncated to 0,
    // which the fallback below turns into -1.
    val px = (if (dp >= 0.0f) dp + 0.5f else dp - 0.5f).toInt()
    if (px != 0) return px
    // Non-zero values never round down to 0 px
    return if (value == 0f) 0 else if (value > 0f) 1 else -1
}

fun dp2px(value: Int): Int = dp2px(value.toFloat())

/**
 * No rounding: at density 2.0, 0.3 dp stays 0.6 px instead of being raised to 1.
 */
fun dp2pxFloat(value: Float): Float {
    val scale = applicationContext.getResources().getDisplayMetrics()
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        value, scale
    )
}

fun dp2pxFloat(value: Int): Float = dp2pxFloat(value.toFloat())

/**
 * Truncates toward zero: 25 px at density 2.0 is 12.5, returned as 12.
 */
fun px2dp(px: Int): Int {
    val dm: DisplayMetrics = applicationContext.getResources().getDisplayMetrics()
    return (px / dm.density).toInt()
}

val density: Float
    get() = applicationContext.resources.displayMetrics.density

/**
 * The three checks split screen height into non-overlapping ranges: up to 1280, 1281 to 2030, and
 * above 2030. Each reads SystemUtil on every call.
 */
fun isBigScreen(): Boolean = SystemUtil.getScreenHeight() > 2030

fun isMiddleScreen(): Boolean = SystemUtil.getScreenHeight().let {
    it in 1281..2030
}

fun isSmallScreen(): Boolean = SystemUtil.getScreenHeight() <= 1280

/**
 * The cast to T is unchecked, so a wrong T surfaces as a ClassCastException inside consumer, not
 * here. get throws JSONException for an index that has no usable value.
 */
@Suppress("UNCHECKED_CAST")
fun <T> JSONArray.forEach(consumer: (T) -> Unit) {
    for (i in 0 until this.length()) {
        consumer(this[i] as T)
    }
}

@Suppress("UNCHECKED_CAST")
@Throws(JSONException::class)
fun <T> JSONArray.forEach(consumer: (Int, T) -> Unit) {
    for (i in 0 until this.length()) {
        consumer(i, this[i] as T)
    }
}

/**
 * Uses opt, so a slot with no value becomes null in the list instead of throwing. The cast to R is
 * unchecked, as in forEach.
 */
@Suppress("UNCHECKED_CAST")
fun <R> JSONArray.toList(): List<R> {
    val result = mutableListOf<R>()
    for (i in 0 until this.length()) {
        result.add(this.opt(i) as R)
    }
    return result
}

/**
 * Each element is put as-is; JSONArray.put decides how nested values are stored.
 */
fun List<Any?>.toJSONArray(): JSONArray {
    val result = JSONArray()
    this.forEach { result.put(it) }
    return result
}

/**
 * optString renders a JSON null as the text "null", so those entries are dropped along with empty
 * strings: ["a", null, ""] gives ["a"].
 */
fun JSONArray.toStringList(): List<String> {
    val result = mutableListOf<String>()
    for (i in 0 until this.length()) {
        val value = this.optString(i)
        if (!value.contentIsNull()) result.add(value)
    }
    return result
}

/**
 * Maps the literal "null" that optString produces for a JSON null to an empty string. A genuine
 * string value "null" is mapped the same way.
 */
fun JSONObject.optStringEmptyIfNull(key: String, fallBack: String): String {
    val value = this.optString(key, fallBack)
    if (value == "null") {
        return ""
    }
    return value
}

fun JSONObject.optStringEmptyIfNull(key: String): String {
    val value = this.optString(key)
    if (value == "null") {
        return ""
    }
    return value
}

/**
 * Negation of contentIsNull, with the same String-only match on "null".
 */
val CharSequence?.isNotNullOrEmpty: Boolean
    get() = this != null && this.isNotEmpty() && "null" != this

/**
 * Checks only emptiness; unlike the text variant, there is no literal check.
 */
val Collection<*>?.isNotNullOrEmpty: Boolean
    get() = this?.isEmpty() == false

fun Map<*, *>?.runIfNotEmpty(block: () -> Unit) {
    if (this != null && this.isNotEmpty()) {
        block()
    }
}


/**
 * Null becomes "" and fails to parse, so null, blank and malformed text such as "1,5" all yield
 * 0f.
 */
fun String?.parseFloat(): Float {
    return try {
        (this ?: "").toFloat()
    } catch (e: Exception) {
        0f
    }
}

fun String?.parseLong(): Long {
    return try {
        (this ?: "").toLong()
    } catch (e: Exception) {
        0L
    }
}

/**
 * Decimal text also fails here: "1.5" gives 0, not 1.
 */
fun String?.parseInt(): Int {
    return try {
        (this ?: "").toInt()
    } catch (e: Exception) {
        0
    }
}

/**
 * Same result as parseInt, but without throwing and with a caller-chosen fallback: null or "12a"
 * gives default.
 */
fun String?.asIntWithDefault(default: Int = 0): Int {
    return this?.toIntOrNull() ?: default
}

/**
 * Parses value and returns default when it is not a valid float: "abc" gives default.
 */
fun String.asFloatWithDefault(value: String, default: Float = 0f): Float {
    return value.toFloatOrNull() ?: default
}

/**
 * Only null and empty fall back; unlike stringValue, the literal "null" is returned unchanged.
 */
fun CharSequence?.getOrDefault(defaultValue: CharSequence): CharSequence {
    return if (this.isNullOrEmpty()) defaultValue else this
}

fun String?.getOrDefault(defaultValue: String): String {
    return if (this.isNullOrEmpty()) defaultValue else this
}

/**
 * Same test as getOrDefault, but the fallback may itself be null, so the result stays nullable.
 */
fun CharSequence?.elseIfNullOrEmpty(defaultValue: CharSequence?): CharSequence? {
    return if (this.isNullOrEmpty()) defaultValue else this
}

fun String?.elseIfNullOrEmpty(defaultValue: String?): String? {
    return if (this.isNullOrEmpty()) defaultValue else this
}

fun String?.parseDouble(): Double {
    return try {
        (this ?: "").toDouble()
    } catch (e: Exception) {
        0.0
    }
}

/**
 * Validates the input by parsing it, yet returns the original string so callers can pass it on.
 * Text that parseColor rejects, such as "#12", yields defaultColor.
 */
fun String?.getColorStr(defaultColor: String = "#00000000"): String {
    return if (this == null || this.isEmpty() || "null" == this) {
        defaultColor
    } else {
        try {
            Color.parseColor(this)
            this
        } catch (e: Exception) {
            defaultColor
        }
    }
}

/**
 * No '#' or space handling here: null, or anything parseColor rejects, returns defaultColorInt.
 * Named colors that parseColor accepts, such as "red", pass.
 */
fun getColorFromString(colorStr: String?, @ColorInt defaultColorInt: Int): Int {
    try {
        return Color.parseColor(colorStr)
    } catch (e: Exception) {
        return defaultColorInt
    }
}

/**
 * Same as the two-argument getColorFromString, but it also maps the literal "null" to defaultColor
 * without trying to parse it.
 */
fun String?.asColorWithDefault(defaultColor: Int): Int {
    if (this != null && this.isNotEmpty() && "null" != this) {
        try {
            return Color.parseColor(this)
        } catch (e: Exception) {
        }
    }
    return defaultColor
}

/**
 * Null, empty or "null" input is replaced by defaultColorStr before parsing. Invalid input falls
 * to the catch, which parses defaultColorStr again outside any try, so defaultColorStr must itself
 * be a valid color.
 */
fun getColorFromString(colorStr: String?, defaultColorStr: String): Int {
    return try {
        Color.parseColor(colorStr.stringValue(defaultColorStr))
    } catch (e: Exception) {
        Color.parseColor(defaultColorStr)
    }
}

/**
 * Always returns at least two colors. No list gives the two fallbacks, one entry is doubled
 * (["#FF0000"] gives that color twice), and longer lists map one-to-one. Each entry goes through
 * the '#'-only parser, so invalid entries and null fallbacks become 0.
 */
fun getColorArray(
    colorList: List<String>?,
    leftFallbackColor: String? = null,
    rightFallbackColor: String? = null
): IntArray {
    return if (colorList.isNullOrEmpty()) {
        intArrayOf(getColorFromString(leftFallbackColor), getColorFromString(rightFallbackColor))
    } else if (colorList.size < 2) {
        val endColor = getColorFromString(colorList[0])
        intArrayOf(endColor, endColor)
    } else {
        IntArray(colorList.size) { i -> getColorFromString(colorList[i]) }
    }
}

/**
 * With no arguments this returns false, while allNotNull and isAllNull return true. The Collection
 * overloads further down give the same results.
 */
fun anyNotNull(vararg objects: Any?): Boolean {
    objects.forEach {
        if (it != null) {
            return true
        }
    }
    return false
}

fun allNotNull(vararg objects: Any?): Boolean {
    objects.forEach {
        if (it == null) {
            return false
        }
    }
    return true
}

fun isAllNull(vararg objects: Any?): Boolean {
    objects.forEach {
        if (it != null) {
            return false
        }
    }
    return true
}

/**
 * Does nothing when the view has no layout params yet. Otherwise, assigning the params back
 * triggers a new layout with the height in pixels.
 */
fun View.setHeight(px: Int) {
    val lp = layoutParams ?: return
    lp.height = px
    layoutParams = lp
}

fun View.setWidth(px: Int) {
    val lp = layoutParams ?: return
    lp.width = px
    layoutParams = lp
}

/**
 * Swallows every Throwable, Errors included, so the caller never sees the block fail.
 */
fun runCatchingIgnore(block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
    }
}

/**
 * Returns the block's result for true, and null for both false and null; runIfNullOrFalse below is
 * its complement.
 */
inline infix fun <R> Boolean?.runIfTrue(block: () -> R): R? {
    return if (this == true) block() else null
}

inline infix fun <R> Boolean?.runIfNullOrFalse(block: () -> R): R? {
    return if (this == true) null else block()
}

/**
 * The block takes no argument because the receiver is known to be null; a non-null receiver yields
 * null.
 */
inline infix fun <T, R> T?.runIfNull(block: () -> R): R? {
    return if (this == null) block() else null
}

inline infix fun <T : Any, R> T?.runIfNotNull(block: (T) -> R): R? {
    return if (this != null) block(this) else null
}

inline infix fun <T, R> List<T>?.runIfNotNullOrEmpty(block: (List<T>) -> R): R? {
    return if (this != null && this.isNotEmpty()) block(this) else null
}

inline infix fun <T, R> List<T>?.runIfNullOrEmpty(block: (List<T>?) -> R): R? {
    return if (this == null || this.isEmpty()) block(this) else null
}

/**
 * Uses isNotBlank, so whitespace-only text is skipped, unlike the List variants, which test only
 * emptiness.
 */
inline infix fun String?.runIfNotNullOrEmpty(block: (String) -> Unit) {
    if (this != null && this.isNotBlank()) {
        block(this)
    }
}

/**
 * Returns null for a null list or an index at or past the end, and getWithIndex below behaves
 * identically. A null element also comes back as null, so the two cases can't be told apart.
 */
inline infix fun <T> List<T>?.safeGet(index: Int): T? {
    return if (this == null) {
        null
    } else if (this.size <= index) {
        null
    } else {
        this[index]
    }
}

inline infix fun <T> List<T>?.getWithIndex(index: Int): T? {
    return if (this == null) {
        null
    } else if (this.size <= index) {
        null
    } else {
        this[index]
    }
}

/**
 * The receiver's toString is appended to the message: msg "load" on 42 logs "load with: obj
 * =[42]". A null receiver prints as null.
 */
fun Any?.loge(tag: String, msg: String?) {
    LogUtil.e(tag, msg + " with: obj =[" + this + "]")
}

fun Any?.logw(tag: String, msg: String?) {
    LogUtil.w(tag, msg + " with: obj =[" + this + "]")
}

fun Any?.logd(tag: String, msg: String?) {
    LogUtil.d(tag, msg + " with: obj =[" + this + "]")
}

fun Any?.logi(tag: String, msg: String?) {
    LogUtil.i(tag, msg + " with: obj =[" + this + "]")
}

fun Any?.logfe(msg: String?) {
    LogUtil.fe(msg + " with: obj =[" + this + "]")
}

fun Any?.logfw(msg: String?) {
    LogUtil.fw(msg + " with: obj =[" + this + "]")
}

fun Any?.logfi(msg: String?) {
    LogUtil.fi(msg + " with: obj =[" + this + "]")
}

/**
 * Appends the throwable's toString, which holds its class and message but no stack trace.
 */
fun Throwable.logf(msg: String?) {
    LogUtil.fe(msg + " with: error:\n " + this)
}

/**
 * Empty input returns true here and in allNotNull, and false in anyNotNull; the explicit checks
 * give the same answer the loops would.
 */
fun isAllNull(c: Collection<*>): Boolean {
    if (c.isEmpty()) {
        return true
    }
    c.forEach {
        if (it != null) {
            return false
        }
    }
    return true
}


fun allNotNull(c: Collection<*>): Boolean {
    if (c.isEmpty()) {
        return true
    }
    c.forEach {
        if (it == null) {
            return false
        }
    }
    return true
}

fun anyNotNull(c: Collection<*>): Boolean {
    if (c.isEmpty()) {
        return false
    }
    c.forEach {
        if (it != null) {
            return true
        }
    }
    return false
}

fun getDrawableKt(@DrawableRes drawableRes: Int): Drawable {
    return applicationContext.resources.getDrawable(drawableRes)
}

fun getString(@StringRes id: Int): String {
    return applicationContext.resources.getString(id)
}

/**
 * getDimension returns raw float pixels. getDimenIntKt uses getDimensionPixelOffset, which
 * truncates, so 10.6 px becomes 10.
 */
fun getDimenKt(@DimenRes dimenRes: Int): Float {
    return applicationContext.resources.getDimension(dimenRes)
}

fun getDimenIntKt(@DimenRes dimenRes: Int): Int {
    return applicationContext.resources.getDimensionPixelOffset(dimenRes)
}

/**
 * Pass-through that returns a logger for the given tag and segment.
 */
fun getLogger(tag: String, segment: String): Logger {
    return LoggerFactory.getLogger(tag, segment)
}

/**
 * The action always receives null. Returning the receiver lets onNull and onNotNull be chained on
 * one value.
 */
inline fun <T> T?.onNull(action: (T?) -> Unit): T? {
    if (this == null) {
        action(this)
    }
    return this
}

inline fun <T> T?.onNotNull(action: (T) -> Unit): T? {
    if (this != null) {
        action(this)
    }
    return this
}

infix fun <T> T.action(block: (T) -> Unit) {
    block(this)
}

/**
 * The text "null" counts as empty and hides the view; when hidden, the old text stays in place.
 */
fun TextView.setTextIfEmptyGone(content: String?) {
    if (content.isNotNullOrEmpty) {
        this.text = content
        this.visibility = View.VISIBLE
    } else
        this.visibility = View.GONE
}

/**
 * Hands the set and view to AutoCancelAnimatorSet without keeping the result, and returns the same
 * set so a start() call can follow.
 */
fun AnimatorSet.autoCancel(view: View): AnimatorSet {
    AutoCancelAnimatorSet(this, view)
    return this
}

/**
 * The id must exist under this view: otherwise findViewById returns null and setting the
 * visibility fails.
 */
fun View.findAndSetVisibility(
    id: Int,
    visibility: Int
): View {
    val view = this.findViewById<View>(id)
    view.visibility = visibility
    return view
}

/**
 * True when every bit of flag is already set in the receiver. With 0b1010, flag 0b0010 leaves the
 * value unchanged, so the result is true; flag 0b0100 changes it, so the result is false. A flag
 * of 0 always matches.
 */
fun Int.containsFlag(flag: Int): Boolean {
    return (this or flag) == this
}

fun <T> T?.getOrElse(defaultValue: T): T = this ?: defaultValue

fun Any?.isNotNull(): Boolean = this != null

fun Any?.isNull(): Boolean = this == null

/**
 * Close failures are swallowed, so a second exception during cleanup does not replace the first.
 */
fun Closeable?.tryClose() {
    this ?: return
    try {
        close()
    } catch (e: Throwable) {
    }
}

/**
 * Iterative depth-first walk with an explicit stack, so deep trees don't grow the call stack. Each
 * parent is handled before its children, and children are pushed in index order, so the last child
 * is visited first.
 */
fun View.traverseChild(handler: (View) -> Unit) {
    val viewStack = Stack<View>()
    viewStack.push(this)

    while (viewStack.isNotEmpty()) {
        val root = viewStack.pop()
        if(root is ViewGroup){
            for (i in 0 until root.childCount) {
                viewStack.push(root.getChildAt(i))
            }
        }
        handler(root)
    }
}

/**
 * childCount is read on each pass, so block must not add or remove children of this group, or the
 * indices shift.
 */
fun ViewGroup.forEach(block:(View) -> Unit) {
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        block(child)
    }
}

fun ViewGroup.forEach(block:(Int,View) -> Unit) {
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        block(i,child)
    }
}

/**
 * Each callback defaults to a no-op. The returned listener lets the caller remove it later with
 * removeAnimatorListener.
 */
fun LottieAnimationView.addListener(
    onEnd: (Animator) -> Unit = {},
    onStart: (Animator) -> Unit = {},
    onCancel: (Animator) -> Unit = {},
    onRepeat: (Animator) -> Unit = {}
): Animator.AnimatorListener {
    val listener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
            onRepeat(animation)
        }

        override fun onAnimationEnd(animation: Animator) {
            onEnd(animation)
        }

        override fun onAnimationCancel(animation: Animator) {
            onCancel(animation)
        }

        override fun onAnimationStart(animation: Animator) {
            onStart(animation)
        }
    }
    this.addAnimatorListener(listener)
    return listener
}

/**
 * Null returns false, as does any other type, including arrays, Bundles and non-String
 * CharSequences.
 */
fun Any?.isPrimitiveOrStringType(): Boolean {
    this ?: return false
    return this is Boolean || this is Byte || this is Char || this is Short || this is Int || this is Long || this is Float || this is Double || this is String
}

/**
 * Mutates and returns the same Bundle. Null values are removed too, since they fail the type
 * check. If reading a value throws, keys removed before the failure stay removed and the error is
 * only logged.
 */
fun Bundle.removeNonPrimitiveTypes(): Bundle {
    if (this.isEmpty) return this
    // Convert keys to a list to avoid ConcurrentModificationException
    runCatching {
        this.keySet().toList().forEach {
            val value = this[it]
            if (!value.isPrimitiveOrStringType()) {
                this.remove(it)
            }
        }
    }.onFailure {
        LogUtil.fe("removeNonPrimitiveTypes error: ${it.message}")
    }
    return this
}

fun View.findAndSetOnclickListener(
    id:Int,
    block:(View) -> Unit
):View{
    // The click block receives this receiver view, the one that was searched, not the found child.
    val view = this.findViewById<View>(id)
    view.setOnClickListener { block(this) }
    return view
}

@Suppress("UNCHECKED_CAST")
fun <T : View> T.click(block: (T) -> Unit){
    // The listener's view argument is this same view, so the cast to T holds.
    this.setOnClickListener { block(it as T) }
}

fun View.findAndSetTextView(
    id:Int,
    txt:CharSequence?
):TextView{
    // A null txt leaves the current text untouched instead of clearing it.
    return this.findViewById<TextView>(id).also { text->
        txt?.let { text.text = txt }
    }
}

/**
 * -1 marks an unset resource id for errorRes and res. loopCount applies only to GIF results, and
 * with the default -1, Glide's GifDrawable loops forever.
 */
fun ImageView.loadUrl(
    url: String?,
    @DrawableRes errorRes: Int = -1,
    @DrawableRes res: Int = -1,
    loopCount: Int = -1,
    ifEmptyGone: Boolean = true,
    ifErrorGone: Boolean = true
) {
    // For a null, empty or literal "null" URL, this shows the error image if one is given and
    // hides the view when ifEmptyGone, without starting a request.
    if (url == null || url.isEmpty() || url == "null") {
        if (errorRes != -1) {
            setImageResource(errorRes)
        }
        if (ifEmptyGone)
            this.setVisible(false)
        return
    }
    if (this.context == null) {
        return
    }
    // A finishing or destroyed Activity is skipped here; validGlide alone checks only destruction.
    if (context is Activity) {
        val activity = context as Activity
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
    }
    context.validGlide()?.let { glide ->
        val request = glide.load(GlideUrl(url))
        if (res != -1) {
            request.placeholder(res)
        }
        if (errorRes != -1) {
            request.error(errorRes)
        }
        // The view is made visible before the request completes, so the placeholder can show.
        setVisible(true)
        // CustomViewTarget binds the request to this ImageView, so a later load into the same view
        // replaces it. onResourceCleared puts the placeholder back when Glide releases the image.
        request.into(object : CustomViewTarget<ImageView, Drawable>(this) {
            override fun onResourceCleared(placeholder: Drawable?) {
                setImageDrawable(placeholder)
            }

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                if (resource is GifDrawable) {
                    resource.setLoopCount(loopCount)
                    resource.start()
                }
                setImageDrawable(resource)
            }

            // The error resource wins over hiding: the view hides only when there is no error
            // image and ifErrorGone is set.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                if (errorRes != -1) {
                    setImageResource(errorRes)
                } else if (ifErrorGone)
                    setVisible(false)
            }

        })
    }
}

/**
 * Loads as a bitmap, so a GIF shows only its first frame. A blank URL skips Glide and shows
 * errorRes when one is given.
 */
fun ImageView.loadBitMapWithError(
    url: String?,
    @DrawableRes errorRes: Int = -1,
    @DrawableRes res: Int = -1
) {
    if (url?.isNotBlank() == true) {
        context.validGlide()?.let { glide ->
            glide.asBitmap().load(GlideUrl(url)).fitCenter().apply {
                if (errorRes != -1) {
                    error(errorRes)
                }
                if (res != -1) {
                    placeholder(res)
                }
            }.into(this)
        }
    } else if (errorRes != -1) {
        setImageResource(errorRes)
    }
}

/**
 * Same as loadBitMapWithError, without an error image; a blank URL leaves the view as it is.
 */
fun ImageView.loadBitMapFormRemote(
    url: String?,
    @DrawableRes res: Int = -1
) {
    if (url?.isNotBlank() == true) {
        context.validGlide()?.let { glide ->
            glide.asBitmap().load(GlideUrl(url)).fitCenter().apply {
                if (res != -1) {
                    placeholder(res)
                }
            }.into(this)
        }
    }
}

/**
 * Unlike loadUrl, the literal "null" is not filtered, and the loaded image becomes the view's
 * background, not its source. scaleType 0 applies fitCenter, 1 applies centerCrop, and any other
 * value applies neither.
 */
fun ImageView.loadUrlEmptyGone(
    url: String?,
    @DrawableRes res: Int = -1, loopCount: Int = -1,
    scaleType: Int = 0,
    isGone: Boolean = true,
    @DrawableRes errId: Int = -1,
) {
    if (url == null || url.isEmpty()) {
        if (isGone)
            this.setVisible(false)
        return
    } else {
        this.setVisible(true)
    }
    context.validGlide()?.let { glide ->
        if (url.endsWith(".gif"))
            glide.asGif()
        else
            glide.asBitmap()
        glide.load(GlideUrl(url))
            .apply {
                when (scaleType) {
                    0 -> {
                        fitCenter()
                    }
                    1 -> {
                        centerCrop()
                    }
                }
                if (res != -1) {
                    placeholder(res)
                }
                if (errId != -1) {
                    error(errId)
                }
            }.into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    if (resource is GifDrawable) {
                        resource.setLoopCount(loopCount)
                        resource.start()
                    }
                    this@loadUrlEmptyGone.background = resource
                }

                // Only a non-null error drawable is shown, and it goes into the image source,
                // while a successful load goes into the background.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    if (errorDrawable != null)
                        this@loadUrlEmptyGone.setImageDrawable(errorDrawable)
                }
            })
    }
}

/**
 * Same flow as loadUrl, but reports the outcome through callback: true on success, false after the
 * failure handling.
 */
fun ImageView.loadUrlWithCallBack(
    url: String?,
    @DrawableRes errorRes: Int = -1,
    @DrawableRes res: Int = -1,
    loopCount: Int = -1,
    ifEmptyGone: Boolean = true,
    ifErrorGone: Boolean = true,
    callback: ((Boolean) -> Unit)? = null,
) {
    if (url == null || url.isEmpty() || url == "null") {
        if (errorRes != -1) {
            setImageResource(errorRes)
        }
        if (ifEmptyGone)
            this.setVisible(false)
        return
    }
    if (this.context == null) {
        return
    }
    if (context is Activity) {
        val activity = context as Activity
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
    }
    context.validGlide()?.let { glide ->
        val request = glide.load(GlideUrl(url))
        if (res != -1) {
            request.placeholder(res)
        }
        if (errorRes != -1) {
            request.error(errorRes)
        }
        setVisible(true)
        request.into(object : CustomViewTarget<ImageView, Drawable>(this) {
            // Does nothing, so the view keeps its last image when Glide releases the request.
            override fun onResourceCleared(placeholder: Drawable?) {}

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                if (resource is GifDrawable) {
                    resource.setLoopCount(loopCount)
                    resource.start()
                }
                // Called before setImageDrawable, so inside the callback the view still shows the
                // previous image.
                callback?.invoke(true)
                setImageDrawable(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                if (errorRes != -1) {
                    setImageResource(errorRes)
                } else if (ifErrorGone) {
                    setVisible(false)
                }
                callback?.invoke(false)
            }

        })
    }
}

/**
 * Always hides the view on a null or empty URL, and sets the result as the image source.
 * onLoadCleared restores the placeholder.
 */
fun ImageView.loadUrlSrcEmptyGone(
    url: String?,
    @DrawableRes res: Int = -1,
    loopCount: Int = -1,
    scaleType: Int = 0
) {
    if (url == null || url.isEmpty()) {
        this.setVisible(false)
        return
    } else {
        this.setVisible(true)
    }
    context.validGlide()?.let { glide ->
        if (url.endsWith(".gif"))
            glide.asGif()
        else
            glide.asBitmap()
        glide.load(GlideUrl(url))
            .apply {
                when (scaleType) {
                    0 -> {
                        fitCenter()
                    }
                    1 -> {
                        centerCrop()
                    }
                }
                if (res != -1) {
                    placeholder(res)
                }
            }.into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    if (resource is GifDrawable) {
                        resource.setLoopCount(loopCount)
                        resource.start()
                    }
                    this@loadUrlSrcEmptyGone.setImageDrawable(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    this@loadUrlSrcEmptyGone.setImageDrawable(placeholder)
                }
            })
    }
}

/**
 * Passes the raw string to Glide instead of a GlideUrl and sets the result as the background. On
 * failure it shows errorRes if one is given and leaves visibility unchanged.
 */
fun ImageView.loadWebpEmptyGone(
    url: String?,
    @DrawableRes errorRes: Int = -1,
    loopCount: Int = -1,
    isGone: Boolean = true,
) {
    if (url == null || url.isEmpty()) {
        if (isGone)
            this.setVisible(false)
        return
    } else {
        this.setVisible(true)
    }
    context.validGlide()?.let { glide ->
        glide.load(url).into(object : CustomViewTarget<ImageView, Drawable>(this) {
            override fun onResourceCleared(placeholder: Drawable?) {}

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                if (resource is GifDrawable) {
                    resource.setLoopCount(loopCount)
                    resource.start()
                }
                this@loadWebpEmptyGone.background = resource
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                if (errorRes != -1) {
                    setImageResource(errorRes)
                }
            }

        })
    }
}

/**
 * Plays a GIF loopCount times and reports animation events through callback. On the first detach,
 * the attach listener unregisters callback from the current drawable and removes itself, so a view
 * that is never attached keeps the listener.
 */
fun ImageView.loadGifAndPlayFixedTimes(
    url: String,
    @DrawableRes placeholderId: Int = -1,
    loopCount: Int = -1,
    @DrawableRes errId: Int = -1,
    callback: Animatable2Compat.AnimationCallback
) {
    this.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}

        override fun onViewDetachedFromWindow(v: View) {
            (v as? ImageView)?.let { imageView ->
                (imageView.drawable as? Animatable2Compat)?.unregisterAnimationCallback(callback)
            }
            this@loadGifAndPlayFixedTimes.removeOnAttachStateChangeListener(this)
        }
    })

    context.validGlide()?.let { glide ->
        glide.load(GlideUrl(url))
            .centerCrop()
            .placeholder(placeholderId)
            .error(errId)
            .into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    (resource as? Animatable2Compat)?.registerAnimationCallback(callback)
                    // A view tag equal to Boolean true suppresses showing and starting the
                    // drawable.
                    if (this@loadGifAndPlayFixedTimes.tag == true) return
                    if (resource is GifDrawable) {
                        resource.setLoopCount(loopCount)
                        resource.start()
                    }
                    this@loadGifAndPlayFixedTimes.setImageDrawable(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    if (errorDrawable != null)
                        this@loadGifAndPlayFixedTimes.setImageDrawable(errorDrawable)
                }
            })
    }
}

/**
 * Suspends until Glide reports success or failure. It returns the drawable on success and the
 * error drawable, possibly null, on failure; an empty string returns null at once.
 * suspendCoroutine is not cancellable, so a cancelled caller still waits for Glide. It calls
 * Glide.with directly, without the validGlide check.
 */
suspend fun String.loadResource(context: Context, placeholderId: Int = 0,errId: Int = 0):Drawable? =suspendCoroutine{
    val continuationContext = it.context
    if (this.isNotEmpty()) {
        val simpleTarget: SimpleTarget<Drawable> = object : SimpleTarget<Drawable>() {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                // The continuation is always resumed. When its context is no longer active, the
                // result is also logged.
                if (continuationContext.isActive) {
                    it.resume(errorDrawable)
                } else {
                    LogUtil.fi("errorDrawable = $errorDrawable, continuationContext.isActive = ${continuationContext.isActive}")
                    it.resume(errorDrawable)
                }
            }

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                if (continuationContext.isActive) {
                    it.resume(resource)
                } else {
                    LogUtil.fi("resource = $resource, continuationContext.isActive = ${continuationContext.isActive}")
                    it.resume(resource)
                }
            }

        }
        Glide.with(context).load(GlideUrl(this))
            .placeholder(placeholderId)
            .error(errId)
            .centerCrop()
            .into(simpleTarget)
    } else {
        if (continuationContext.isActive) {
            it.resume(null)
        } else {
            LogUtil.fi("continuationContext.isActive = ${continuationContext.isActive}")
            it.resume(null)
        }
    }
}

/**
 * Deletes the file that Any.storeToCache wrote for this class. The class must be the runtime class
 * of the stored object, because that is the file name used.
 */
@WorkerThread
fun <T : Any> KClass<T>.removeCache() {
    val qualifiedName = this.qualifiedName
    if (qualifiedName != null && qualifiedName.isNotEmpty() && qualifiedName != "null") {
        val file = File(cacheFile, qualifiedName)
        if (file.exists() && file.isFile) file.delete()
    }
}

/**
 * Exceptions are swallowed, and a missing file is not an error.
 */
@WorkerThread
fun String.removeCache() {
    try {
        val file = File(cacheFile, this)
        if (file.exists() && file.isFile) file.delete()
    } catch (e: Exception) {
    }
}

@WorkerThread
fun Any.storeToCache(): Boolean {
    val qualifiedName = this::class.qualifiedName
    if (qualifiedName != null && qualifiedName.isNotBlank()) {
        val file = File(cacheFile, qualifiedName)
        file.writeText(Gson().toJson(this, this.javaClass))
        return true
    }
    return false
}

/**
 * Switches to Dispatchers.IO itself, so any coroutine may call it. Null or blank content returns
 * false and leaves any existing file with this name in place.
 */
suspend fun String.storeToCache(content: String?): Boolean {
    if (content != null && content.isNotBlank()) {
        return withContext(Dispatchers.IO) {
            File(cacheFile, this@storeToCache).writeText(content)
            true
        }
    }
    return false
}

/**
 * Returns the raw JSON text that Any.storeToCache wrote, or null when no file exists; the caller
 * parses it. Read errors propagate as IOException.
 */
@WorkerThread
@Throws(IOException::class)
fun <T : Any> KClass<T>.getFromCache(): String? {
    val qualifiedName = this.qualifiedName
    if (qualifiedName == null || qualifiedName.isBlank()) return null
    return File(cacheFile, qualifiedName).takeIf {
        it.exists() && it.isFile
    }?.readText()
}

/**
 * The delay is always applied. reset runs from onAnimationEnd, which Animator also calls after
 * cancel.
 */
fun View.startTranslationYAnim(firstVal:Float,secondVal:Float,duration: Long,delay:Long = 0,reset:(()->Unit)? = null){
    val anim = ObjectAnimator.ofFloat(this,"translationY", firstVal, secondVal).setDuration(duration)
    anim.startDelay = delay
    anim.addListener(object :AnimatorListenerAdapter(){
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            reset?.invoke()
        }
    })
    anim.start()
}

/**
 * startDelay is set only for positive delays.
 */
fun View.startAlphaAnim(firstVal:Float,secondVal:Float,duration: Long,delay:Long = 0,end:(()->Unit)? = null){
    val anim = ObjectAnimator.ofFloat(this,"alpha",firstVal,secondVal).setDuration(duration)
    anim.addListener(object :AnimatorListenerAdapter(){
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            end?.invoke()
        }
    })
    if(delay > 0)
        anim.startDelay = delay
    anim.start()
}

/**
 * Registers the subscriber at once and adds an EventBusLifecycleObserver for it to the lifecycle,
 * so the subscriber is already registered before any lifecycle event reaches the observer.
 */
fun EventBus.registerWithAutoRelease(subscriber:Any, lifecycle: Lifecycle ){
    this.register(subscriber)
    lifecycle.addObserver(EventBusLifecycleObserver(subscriber))
}

/**
 * Animates the layout height from fVal to targetVal in pixels, writing each frame through
 * setHeight. If the view has no layout params, nothing changes size, but updateCallBack still
 * receives every value.
 */
fun View.startHeightAnim(
    fVal: Int,
    targetVal:Int,
    duration: Long,
    onEnd:(()->Unit)? = null,
    updateCallBack:((Int)-> Unit)? = null
){
    ValueAnimator.ofInt(fVal, targetVal).apply {
        addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            this@startHeightAnim.setHeight(value)
            updateCallBack?.invoke(value)
        }
        addListener(object :AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                onEnd?.invoke()
            }
        })
        this.setDuration(duration)
        start()
    }
}


fun View.startHeightAnim(
    targetVal:Int,
    duration: Long,
    onEnd:(()->Unit)? = null,
    updateCallBack:((Int)-> Unit)? = null
){
    // Starts from the current measured height, which is 0 before the first layout pass.
    ValueAnimator.ofInt(this.height, targetVal).apply {
        addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            this@startHeightAnim.setHeight(value)
            updateCallBack?.invoke(value)
        }
        addListener(object :AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                onEnd?.invoke()
            }
        })
        this.setDuration(duration)
        start()
    }
}

fun Any?.logd(msg: String?) {
    LogUtil.d(msg + " with: obj =[" + this + "]")
}

fun Any?.logi(msg: String?) {
    LogUtil.i(msg + " with: obj =[" + this + "]")
}

/**
 * Unlike the Any? variants, this appends no receiver, and a null message logs nothing and returns
 * null.
 */
fun logfi(msg: String?): Unit? {
    return msg?.let { LogUtil.fi(it) }
}

fun logfe(msg: String?): Unit? {
    return msg?.let { LogUtil.fe(it) }
}

fun Any?.loge(msg: String?) {
    LogUtil.e(msg + " with: obj =[" + this + "]")
}

fun Any?.logw(msg: String?) {
    LogUtil.w(msg + " with: obj =[" + this + "]")
}

fun logfw(msg: String?): Unit? {
    return msg?.let { LogUtil.fw(it) }
}

/**
 * WARING and INFO both use the info style; ERROR and COMPLETED map to their own ToastHelper calls.
 */
fun showToast(type:ToastType,msg:String){
    val globalCtx= ContextUtils.getApplicationContext()
    when(type){
        ToastType.INFO -> ToastHelper.showShortInfo(globalCtx, msg)
        ToastType.WARING -> ToastHelper.showShortInfo(globalCtx, msg)
        ToastType.ERROR -> ToastHelper.showShortError(globalCtx, msg)
        ToastType.COMPLETED -> ToastHelper.showShortCompleted(globalCtx, msg)
    }
}

fun showToast(type:ToastType,msgId:Int){
    val globalCtx= ContextUtils.getApplicationContext()
    when(type){
        ToastType.INFO -> ToastHelper.showShortInfo(globalCtx, msgId)
        ToastType.WARING -> ToastHelper.showShortInfo(globalCtx, msgId)
        ToastType.ERROR -> ToastHelper.showShortError(globalCtx, msgId)
        ToastType.COMPLETED -> ToastHelper.showShortCompleted(globalCtx, msgId)
    }
}
