package com.lorretro.sfcar.common.util

// Stands in for the hitch module's missing top-level helpers that callers import from
// com.lorretro.sfcar.common.util: context/appContext properties, the router helpers in their
// plain-function form, addChildView, the view lifecycle owner lookups and toColorSpan.

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.didi.bird.base.QUInteractable
import com.didi.bird.base.QURouter
import com.didi.bird.base.QURouting
import com.lorretro.sfcar.common.panel.PanelItemModel

/** The best available context, as getContext() picks it. */
val context: Context
    get() = getContext()

/** The application context. */
val appContext: Context
    get() = getAppContext()

/** Plain-function form of R.createAndAttachChildRouter. */
fun <I : QUInteractable, R : QURouter<I>, CR : QURouting> createAndAttachChildRouter(
    router: R,
    childRouting: CR?,
    identity: String
): CR? = router.createAndAttachChildRouter(childRouting, identity)

/** Same as createAndAttachChildRouter(router, childRouting, identity). */
fun <I : QUInteractable, R : QURouter<I>, CR : QURouting> getChildRouter(
    router: R,
    childRouting: CR?,
    identity: String
): CR? = router.createAndAttachChildRouter(childRouting, identity)

/** Plain-function form of R.getChildQUItemModelArray. */
fun <I : QUInteractable, R : QURouter<I>> getChildQUItemModelArray(router: R): ArrayList<PanelItemModel> =
    router.getChildQUItemModelArray()

/** Same as getChildQUItemModelArray(router). */
fun <I : QUInteractable, R : QURouter<I>> childItemModelArray(router: R): ArrayList<PanelItemModel> =
    router.getChildQUItemModelArray()

/**
 * Adds child to container at index (-1 for the end), first taking it out of a former parent.
 * Nothing happens when either is null or the child is already in this container.
 */
fun addChildView(container: ViewGroup?, child: View?, lp: ViewGroup.LayoutParams?, index: Int) {
    if (container == null || child == null) return
    val parent = child.parent
    if (parent === container) return
    (parent as? ViewGroup)?.removeView(child)
    if (lp != null) container.addView(child, index, lp) else container.addView(child, index)
}

/** The lifecycle owner tied to this view's attach state (cached in the view's tag). */
fun View.getLifecycleOwner(): LifecycleOwner = lifecycleOwner

/** Same as View.getLifecycleOwner(). */
fun View.findLifecycleOwner(): LifecycleOwner = lifecycleOwner

/** The lifecycle owner tied to view's attach state. */
@JvmName("lifecycleOwnerOf")
fun getLifecycleOwner(view: View): LifecycleOwner = view.lifecycleOwner

/**
 * The text with every run of digits coloured in config.priceColor; the text stays plain when the
 * colour is missing or cannot be parsed.
 */
fun String.toColorSpan(config: PropertyConfig?): CharSequence {
    val color = try {
        config?.priceColor?.let { Color.parseColor(it) }
    } catch (e: IllegalArgumentException) {
        null
    } ?: return this
    val span = SpannableString(this)
    Regex("\\d+").findAll(this).forEach {
        span.setSpan(ForegroundColorSpan(color), it.range.first, it.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return span
}

/** Extension form of getMultiPropertySpan(text, defaultPropertyConfig). */
fun String?.getMultiPropertySpan(defaultPropertyConfig: PropertyConfig? = null): CharSequence? =
    getMultiPropertySpan(this, defaultPropertyConfig)
