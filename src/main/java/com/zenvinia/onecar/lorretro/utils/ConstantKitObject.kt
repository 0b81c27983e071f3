package com.zenvinia.onecar.lorretro.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.Target
import com.didi.sdk.app.NimbleApplication
import com.zenvinia.onecar.base.compstate.ComponentAction
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.sdk.openH5

/**
 * Stands in for the missing onecar ConstantKit object (the helpers of ConstantKit.kt called as
 * ConstantKit.xxx from Kotlin and Java): app resources, fonts, the pink/purple brand colours,
 * Glide image loading, highlighted ("{...}" spans) text and small layout setters.
 */
object ConstantKit {

    private val app: Context get() = NimbleApplication.getAppContext()

    private const val PINK = "#FE01A2"
    private const val PURPLE = "#8B00FF"

    // ---- resources ----

    @JvmStatic
    fun asString(@StringRes id: Int): String = app.getString(id)

    @JvmStatic
    fun getString(@StringRes id: Int): String = app.getString(id)

    fun getString3(@StringRes id: Int): String = app.getString(id)

    @JvmStatic
    fun asColor(@ColorRes id: Int): Int = ContextCompat.getColor(app, id)

    @JvmStatic
    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(app, id)

    fun getColorValue(@ColorRes id: Int): Int = ContextCompat.getColor(app, id)

    /** A dimension in whole pixels. */
    fun asDimen(@DimenRes id: Int): Int = app.resources.getDimensionPixelSize(id)

    fun asDimenFloat(@DimenRes id: Int): Float = app.resources.getDimension(id)

    fun getDimen(@DimenRes id: Int): Int = app.resources.getDimensionPixelSize(id)

    fun getDimension(@DimenRes id: Int): Float = app.resources.getDimension(id)

    fun getDimension2(@DimenRes id: Int): Float = app.resources.getDimension(id)

    fun asDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(app, id)

    // ---- colours and fonts ----

    @get:JvmName("kfPinkColorValue")
    val kfPinkColor: Int get() = Color.parseColor(PINK)

    @get:JvmName("kfPurpleColorValue")
    val kfPurpleColor: Int get() = Color.parseColor(PURPLE)

    @JvmStatic
    fun getKfPinkColor(): Int = Color.parseColor(PINK)

    @JvmStatic
    fun getKfPinkColor2(): Int = Color.parseColor(PINK)

    @JvmStatic
    fun getKfPurpleColor(): Int = Color.parseColor(PURPLE)

    fun highlightColor(): Int = Color.parseColor(PINK)

    fun getButtonStartColor(): Int = Color.parseColor(PINK)

    fun getButtonEndColor(): Int = Color.parseColor(PURPLE)

    fun diversionTagColor(): Int = Color.parseColor(PINK)

    /** Corner radius of diversion tags, in pixels (4dp). */
    val diversionTagRadius: Float get() = 4 * app.resources.displayMetrics.density

    /** Text style code for highlighted parts: 0 keeps the size. */
    fun getHighlightStyle(): Int = 0

    @get:JvmName("barlowFontValue")
    val barlowFont: Typeface get() = loadFont("fonts/Barlow_Medium.ttf")

    @JvmStatic
    fun getBarlowFont(): Typeface = loadFont("fonts/Barlow_Medium.ttf")

    fun getBarlowFont2(): Typeface = getBarlowFont()

    fun getTypeface(): Typeface = getBarlowFont()

    fun getPriceTypeface(): Typeface = getBarlowFont()

    fun getHighlightTypeface(): Typeface = getBarlowFont()

    @JvmStatic
    fun getDidiSansProBold(): Typeface = loadFont("fonts/DiDiSansPro-Bold.ttf")

    private val fonts = HashMap<String, Typeface>()

    /** A font from the app's assets, cached; the default bold face where the asset is missing. */
    private fun loadFont(path: String): Typeface = fonts.getOrPut(path) {
        try {
            Typeface.createFromAsset(app.assets, path)
        } catch (e: RuntimeException) {
            Typeface.DEFAULT_BOLD
        }
    }

    // ---- checks ----

    @JvmStatic
    fun isDebuggable(): Boolean = (app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    /** Same as isDebuggable. */
    fun a(): Boolean = isDebuggable()

    fun isNotNullOrEmpty(s: CharSequence?): Boolean = !s.isNullOrEmpty()

    fun isNotNullOrEmpty(c: Collection<*>?): Boolean = !c.isNullOrEmpty()

    fun isNotEmpty(s: CharSequence?): Boolean = !s.isNullOrEmpty()

    fun isHttpUrl(s: String?): Boolean = s != null && (s.startsWith("http://") || s.startsWith("https://"))

    /** True when the text is a plain number such as "12" or "12.5". */
    fun isMatchNumber(s: String?): Boolean = s != null && Regex("^\\d+(\\.\\d+)?$").matches(s)

    /** Prices on narrow containers (under 100dp) use the small font. */
    fun useLargePriceFont(container: View?): Boolean =
        container == null || container.width == 0 || container.width >= 100 * app.resources.displayMetrics.density

    // ---- toasts, tracking, pages ----

    @JvmStatic
    fun showToast(text: CharSequence?) = showToast(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showToast(text: CharSequence?, duration: Int) {
        if (text.isNullOrEmpty()) return
        Toast.makeText(app, text, duration).show()
    }

    fun trackEvent(name: String, params: Map<String, Any?>? = null) {
        @Suppress("UNCHECKED_CAST")
        LorreTroOmegaHelper.trackEventWithParams(name, params?.filterValues { it != null } as Map<String, Any>?)
    }

    fun onTrackEvent(name: String, params: Map<String, Any?>? = null) = trackEvent(name, params)

    fun openUrl(context: Context?, url: String?) {
        if (context != null && !url.isNullOrEmpty()) context.openH5(url)
    }

    @JvmStatic
    @JvmOverloads
    fun openWebPage(context: Context?, url: String?, showTitle: Boolean = true, clearTop: Boolean = false,
                    isFullScreen: Boolean = true) =
        openUrl(context, url)

    /** Opens the web url of an async dialog page from its fragment's context. */
    fun triggerAsyncFragmentWebUrl(fragment: Fragment?, url: String?) = openUrl(fragment?.context, url)

    fun <T : ComponentAction> postAction(action: T) = com.zenvinia.onecar.lorretro.utils.postAction(action)

    fun <T : ComponentAction> observeAction(owner: Fragment?, action: Class<T>, observer: Observer<ComponentAction>) =
        com.zenvinia.onecar.lorretro.utils.observeAction(owner, action, observer)

    // ---- images ----

    fun validGlide(context: Context?): RequestManager? = context?.let {
        if (it is android.app.Activity && (it.isFinishing || it.isDestroyed)) null else Glide.with(it)
    }

    @JvmStatic
    fun loadImage(context: Context?, url: String?, target: ImageView?) {
        target ?: return
        validGlide(context)?.load(url)?.into(target)
    }

    @JvmStatic
    fun loadImage(context: Context?, url: String?, @DrawableRes placeholder: Int, target: ImageView?) {
        target ?: return
        validGlide(context)?.load(url)?.placeholder(placeholder)?.error(placeholder)?.into(target)
    }

    fun loadImage(context: Context?, url: String?, @DrawableRes placeholder: Int, target: Target<Drawable>) {
        val request = validGlide(context)?.load(url) ?: return
        (if (placeholder != 0) request.placeholder(placeholder).error(placeholder) else request).into(target)
    }

    fun loadImageWithPlaceholder(context: Context?, url: String?, @DrawableRes placeholder: Int, target: ImageView?) =
        loadImage(context, url, placeholder, target)

    fun reloadImage(context: Context?, url: String?, target: ImageView?) = loadImage(context, url, target)

    fun loadImageRes(@DrawableRes res: Int, context: Context?, target: ImageView?) {
        target ?: return
        validGlide(context)?.load(res)?.into(target)
    }

    /** The icon from url, or the default icon when there is none. */
    fun loadIcon(context: Context?, url: String?, @DrawableRes defaultRes: Int, target: ImageView?) {
        target ?: return
        if (url.isNullOrEmpty()) {
            validGlide(context ?: target.context)?.clear(target)
            target.setImageResource(defaultRes)
        } else loadImage(context, url, defaultRes, target)
    }

    fun loadDrawable(context: Context?, @DrawableRes res: Int, target: ImageView?) {
        target ?: return
        validGlide(context)?.load(res)?.into(target)
    }

    fun loadDrawable(context: Context?, url: String?, @DrawableRes defaultRes: Int, target: Target<Drawable>) {
        val request = validGlide(context)?.load(url) ?: return
        (if (defaultRes != 0) request.error(defaultRes) else request).into(target)
    }

    fun setImageViewRatioHeight(view: ImageView, resource: Drawable) = view.setImageViewRatioHeight(resource)

    // ---- text ----

    /** Text with its "{...}" parts styled: the highlight colour, size style, typeface and bold. */
    @JvmOverloads
    fun highLight(text: CharSequence?, @ColorInt color: Int = Color.parseColor(PINK), style: Int = 0,
                  typeface: Typeface? = null, bold: Boolean = false, allColor: Boolean = false,
                  highlightEnable: Boolean = true): CharSequence {
        if (text.isNullOrEmpty()) return ""
        if (allColor) return HighlightUtil.highlightWithColor("{$text}", color)
        if (!highlightEnable) return text
        return HighlightUtil.applyStyleSpansWithBold(text.toString(), style, color, typeface, bold)
    }

    @JvmOverloads
    fun highLight(view: TextView?, text: CharSequence?, @ColorInt color: Int = Color.parseColor(PINK),
                  style: Int = 0, typeface: Typeface? = null, bold: Boolean = false,
                  hideAction: (TextView.() -> Unit)? = null) {
        view?.highLight(text, color, style, typeface, bold, hideAction)
    }

    /** Blank text hides the view (or runs hideAction); other text shows highlighted. */
    @JvmName("highLightOn")
    fun TextView.highLight(text: CharSequence?, @ColorInt color: Int = Color.parseColor(PINK), style: Int = 0,
                           typeface: Typeface? = null, bold: Boolean = false,
                           hideAction: (TextView.() -> Unit)? = null) {
        if (text.isNullOrBlank()) {
            hideAction?.invoke(this) ?: run { visibility = View.GONE }
        } else {
            setText(HighlightUtil.applyStyleSpansWithBold(text.toString(), style, color, typeface, bold))
            visibility = View.VISIBLE
        }
    }

    /** Restyles only when the text changed; returns newText for the caller to keep. */
    @JvmOverloads
    fun highLightText(view: TextView?, oldText: String?, newText: String?, @ColorInt color: Int = 0, style: Int = 0): String? {
        view ?: return newText
        if (oldText == null || oldText != newText) {
            view.highLight(newText, if (color == 0) Color.parseColor(PINK) else color, style)
        }
        return newText
    }

    fun highlightText(text: String?, @ColorInt pointColor: Int = Color.parseColor(PINK), isBold: Boolean = false): CharSequence =
        highLight(text, pointColor, 0, null, isBold)

    /** text with "{...}" parts at highlightSize; the rest at textSize sp. */
    fun setHighlightText(view: TextView?, text: String?, style: Int, textSize: Int, @ColorInt color: Int,
                         bold: Boolean, highlightSize: Int) {
        view ?: return
        if (textSize > 0) view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
        view.text = highLight(text, color, if (highlightSize > 0) highlightSize else style, null, bold)
    }

    @JvmName("setHighlightTextOn")
    fun TextView.setHighlightText(text: String?, @ColorInt color: Int, size: Int = 0, typeface: Typeface? = null,
                                  isBold: Boolean = false) {
        highLight(text, color, size, typeface, isBold)
    }

    fun setStyledText(view: TextView?, text: String?, @ColorInt color: Int, style: Int = 0, typeface: Typeface? = null,
                      bold: Boolean = false, hideAction: (TextView.() -> Unit)? = null) =
        highLight(view, text, color, style, typeface, bold, hideAction)

    fun setColoredText(view: TextView?, text: String?, @ColorInt color: Int) = highLight(view, text, color)

    /** Returns whether the text was shown. */
    fun setTextWithColor(view: TextView?, text: String?, @ColorInt color: Int): Boolean {
        highLight(view, text, color)
        return !text.isNullOrBlank()
    }

    fun setPriceText(view: TextView?, text: String?, @ColorInt color: Int, style: Int, typeface: Typeface?,
                     bold: Boolean, textSize: Int) {
        view ?: return
        if (textSize > 0) view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
        view.highLight(text, color, style, typeface, bold)
    }

    fun setGradientColor(view: TextView, vararg colors: Int) {
        if (colors.size < 2) return
        view.paint.shader = LinearGradient(0f, 0f, view.paint.textSize * view.text.length, view.paint.textSize,
            colors, null, Shader.TileMode.CLAMP)
    }

    // ---- layout ----

    fun setWidth(view: View?, width: Int) {
        view ?: return
        view.layoutParams = view.layoutParams?.apply { this.width = width }
    }

    fun setHeight(view: View?, height: Int) {
        view ?: return
        view.layoutParams = view.layoutParams?.apply { this.height = height }
    }

    fun setSize(view: View?, width: Int, height: Int) {
        view ?: return
        view.layoutParams = view.layoutParams?.apply {
            this.width = width
            this.height = height
        }
    }

    fun setMarginStart(view: View?, start: Int) {
        val params = view?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.marginStart = start
        view.layoutParams = params
    }

    fun setLeftMargin(left: Int, view: View?) {
        val params = view?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.leftMargin = left
        view.layoutParams = params
    }

    fun setLeftMargin(view: View?, left: Int) = setLeftMargin(left, view)

    /** Int.MIN_VALUE leaves a margin unchanged. */
    fun setMargin(view: View?, start: Int = Int.MIN_VALUE, top: Int = Int.MIN_VALUE, end: Int = Int.MIN_VALUE,
                  bottom: Int = Int.MIN_VALUE) {
        view?.setMargin(start, top, end, bottom)
    }

    @JvmName("setMarginOn")
    fun View.setMargin(start: Int = Int.MIN_VALUE, top: Int = Int.MIN_VALUE, end: Int = Int.MIN_VALUE,
                       bottom: Int = Int.MIN_VALUE) {
        val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
        if (start != Int.MIN_VALUE) params.marginStart = start
        if (top != Int.MIN_VALUE) params.topMargin = top
        if (end != Int.MIN_VALUE) params.marginEnd = end
        if (bottom != Int.MIN_VALUE) params.bottomMargin = bottom
        layoutParams = params
    }

    @JvmName("setHeightOn")
    fun View.setHeight(height: Int) = setHeight(this, height)

    var View.marginStart: Int
        @JvmName("getMarginStartOn")
        get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0
        @JvmName("setMarginStartOn")
        set(value) = setMarginStart(this, value)
}
