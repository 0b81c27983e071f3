/*
 * Shared helpers for the lorretro screens: lazily loaded font and colours, resource lookups
 * through the application context, an action bus on LiveDataBus, layout-param setters, and text
 * and image binders. postAction publishes on the channel keyed by the action's superclass, so
 * observeAction must be given that superclass to receive it. highLightText and loadImage take the
 * previous and new values and return the new one, so callers can store it and skip rebinding when
 * nothing changed. Every resource helper needs DIDIApplicationDelegate's app context to be ready.
 */
@file:JvmName("ConstantKitKt")

package com.zenvinia.onecar.lorretro.utils

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.zenvinia.onecar.base.compstate.ComponentAction
import com.zenvinia.onecar.base.livedata.LiveDataBus
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R
import com.zenvinia.sdk.app.delegate.DIDIApplicationDelegate

/**
 * kflower常量
 */
internal val barlowFont: Typeface by lazy {
    // Created once on first access and reused after that, so the asset file is read a single time.
    Typeface.createFromAsset(DIDIApplicationDelegate.getAppContext().assets,
            "fonts/Barlow_Medium.ttf")
}

/**
 * Resolved once and cached, so a later configuration change is not picked up.
 */
internal val kfPurpleColor: Int by lazy {
    ContextCompat.getColor(DIDIApplicationDelegate.getAppContext(), R.color.color_king_flower)
}

internal val kfPinkColor: Int by lazy {
    ContextCompat.getColor(DIDIApplicationDelegate.getAppContext(), R.color.color_ff009d)
}

internal fun getDimension(@DimenRes id: Int): Float {
    return DIDIApplicationDelegate.getAppContext().resources.getDimension(id)
}

internal fun <T : ComponentAction> postAction(action: T) {
    // The channel is keyed by the superclass of the action's runtime class. For example, an action
    // of class Sub extending Base reaches observers of Base, not of Sub.
    val channel = LiveDataBus.getInstance().getChannel(action.javaClass.superclass as Class<T>)
    channel.value = action
}

internal fun getString(@StringRes strId: Int): String {
    return DIDIApplicationDelegate.getAppContext().getString(strId)
}

@ColorInt
internal fun getColor(@ColorRes id: Int): Int {
    return ContextCompat.getColor(DIDIApplicationDelegate.getAppContext(), id)
}

internal fun String.onTrackEvent(params: Map<String, Any>? = null) {
    LorreTroOmegaHelper.trackEventWithParams(this, params)
}

internal fun <T : ComponentAction> observeAction(owner: Fragment?,
                                                 action: Class<T>,
                                                 observer: Observer<ComponentAction>) {
    // With no owner, nothing is registered and only a remote debug log is written.
    if (owner == null) {
        LogUtil.logDebugRemote("action owner is null")
        return
    }
    // Observing with the fragment as lifecycle owner ties delivery to that fragment's lifecycle.
    LiveDataBus.getInstance()
            .getChannel(action)
            .observe(owner, observer)
}

internal fun View.setWidth(width: Int) {
    val params = layoutParams
    params.width = width
    // Reassigning layoutParams, rather than only changing the field, makes the view lay itself out
    // again.
    layoutParams = params
}

internal fun View.setHeight(height: Int) {
    val params = layoutParams
    params.height = height
    layoutParams = params
}

internal fun View.setMarginStart(start: Int) {
    // Views whose params carry no margins are left unchanged.
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.marginStart = start
    layoutParams = params
}

/**
 * Int.MIN_VALUE means "leave this side as it is". For example, setMargin(top = 8) changes only
 * topMargin.
 */
internal fun View.setMargin(start: Int = Int.MIN_VALUE,
                            top: Int,
                            end: Int = Int.MIN_VALUE,
                            bottom: Int = Int.MIN_VALUE) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return

    start.takeIf { it > Int.MIN_VALUE }?.let {
        params.marginStart = it
    }
    top.takeIf { it > Int.MIN_VALUE }?.let {
        params.topMargin = it
    }
    end.takeIf { it > Int.MIN_VALUE }?.let {
        params.marginEnd = it
    }
    bottom.takeIf { it > Int.MIN_VALUE }?.let {
        params.bottomMargin = it
    }
    layoutParams = params
}

internal fun TextView.setGradientColor(color1: Int,
                                       color2: Int) {
    //设置线性渐变
    val gradient = LinearGradient(
            0f,
            0f,
            paint.textSize * this.text.length,
            paint.textSize,
            color1,
            color2,
            Shader.TileMode.CLAMP
    )
    paint?.shader = gradient
}

/**
 * 文本高亮显示
 */
internal fun highLightText(view: TextView?, oldText: String?, newText: String?,
                           @ColorInt color: Int = 0, style: Int = 0) = view?.let {
    // Text is restyled only on the first bind or when it changes. The result is newText, or null
    // when view is null.
    if (oldText == null || oldText != newText) {
        view.highLight(newText, color, style)
    }
    newText
}

/**
 * Styles the {braced} parts of this text with the given color, text size in dp and font, bold when
 * asked; the braces are removed. A null string gives null.
 */
fun String?.highLight(@ColorInt color: Int = 0,
                      textSize: Int = 0,
                      font: Typeface? = null,
                      isBold: Boolean = false): CharSequence? {
    if (this == null) return null
    return HighlightUtil.applyStyleSpansWithBold(this, textSize, color, font, isBold)
}

internal fun TextView.highLight(text: CharSequence?,
                                @ColorInt color: Int = Color.parseColor("#FE01A2"),
                                style: Int = 0,
                                typeface: Typeface? = null,
                                boldMinDine: Boolean = false,
                                hideAction: (TextView.() -> Unit)? = null) {
    // A given hideAction replaces the default hiding. invoke returns Unit, which is never null, so
    // the run block executes only when hideAction is absent.
    if (text.isNullOrBlank()) {
        hideAction?.invoke(this) ?: run { visibility = View.GONE }
    } else {
        setText(HighlightUtil.applyStyleSpansWithBold(text.toString(), style, color, typeface, boldMinDine))
        visibility = View.VISIBLE
    }
}

/**
 * 按图片宽高比设置高度
 */
internal fun ImageView.setImageViewRatioHeight(resource: Drawable,
                                               successCallBack: (() -> Unit)? = null) {
    val sourceW = resource.intrinsicWidth
    val sourceH = resource.intrinsicHeight

    LogUtil.logDebug("FeatureBg $sourceW, $sourceH")

    // Drawables without an intrinsic size get no resizing, no drawable set and no callback.
    if (sourceW <= 0 || sourceH <= 0) {
        return
    }

    // Posting defers the work until after layout, when width has been measured.
    post {
        // For example, a width of 1080 and a 540x300 source give a height of 1080 / 540 * 300 =
        // 600.
        val targetH = (width * 1.0f / sourceW) * sourceH

        LogUtil.logDebug("FeatureBg target $width, $targetH")

        // The drawable is not set and the callback is skipped if the view still has no width.
        if (width <= 0 || targetH <= 0) {
            return@post
        }

        val params = layoutParams
        params.height = targetH.toInt()
        layoutParams = params
        setImageDrawable(resource)
        successCallBack?.invoke()
    }
}

internal fun loadImage(view: ImageView?, oldUrl: String?, newUrl: String?,
                       @DrawableRes errorRes: Int = 0) = view?.let {
    // Glide loads only when the URL is new or changed. The result is newUrl, or null when view is
    // null.
    if (oldUrl == null || oldUrl != newUrl) {
        Glide.with(view.context).load(newUrl).error(errorRes).into(view)
    }
    newUrl
}

/**
 * Opens [url] from this context as a web page; an empty url opens nothing. The flags are passed on
 * to [ConstantKit.openWebPage].
 */
fun Context?.openWebPage(url: String?, showTitle: Boolean = true, clearTop: Boolean = false,
                         isFullScreen: Boolean = true) {
    // Only delegates. A null context is passed through unchanged.
    ConstantKit.openWebPage(this, url, showTitle, clearTop, isFullScreen)
}
