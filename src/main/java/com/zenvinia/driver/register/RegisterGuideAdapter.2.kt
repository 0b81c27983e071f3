package com.zenvinia.driver.register

import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.didi.sdk.business.api.ContextProviderService
import com.zenvinia.rider.R

/**
 * Uses system display metrics, and the float is truncated: at density 1.5, 3.dp gives 4.5, which
 * becomes 4.
 */
val Number.dp2px: Int
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this.toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()

fun <T : View> inflateTagView(
    parent: ViewGroup,
    @LayoutRes layoutRes: Int = R.layout.layout_reserve_order_card_tag,
    attachToRoot: Boolean = false
) = LayoutInflater.from(parent.context).inflate(R.layout.layout_reserve_order_card_tag, parent, false) as T

fun getColorValue(resId: Int): Int {
    // Non-positive ids return 0 without looking anything up.
    if (resId <= 0) return 0
    return ContextProviderService.getInstance().context.resources.getColor(resId)
}

fun getDimenPixelSize(resId: Int): Int {
    return ContextProviderService.getInstance().context.resources.getDimensionPixelSize(resId)
}

fun getStringRes(resId: Int): String {
    // Non-positive ids return an empty string rather than reaching getString.
    if (resId <= 0) return ""
    return ContextProviderService.getInstance().context.getString(resId)
}
