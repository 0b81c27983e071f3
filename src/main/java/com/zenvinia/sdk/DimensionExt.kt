/*
 * Stands in for the missing size helpers of package com.zenvinia.sdk (dpToPx, dp, toPx) and the
 * link opener openUrl: dp values become pixels with the system display metrics.
 */
package com.zenvinia.sdk

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.TypedValue

private fun dpToPxFloat(dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)

/** dp to whole pixels, e.g. 4 dp at density 3 gives 12. */
fun dpToPx(dp: Int): Int = dpToPxFloat(dp.toFloat()).toInt()

/** dp to pixels, unrounded. */
fun dpToPx(dp: Float): Float = dpToPxFloat(dp)

/** This many dp in whole pixels. */
@JvmName("intDpToPx")
fun Int.dpToPx(): Int = dpToPx(this)

/** This many dp in whole pixels. */
val Int.dp: Int
    get() = dpToPx(this)

/** This many dp in whole pixels. */
fun Int.toPx(): Int = dpToPx(this)

/** Opens a web link in the app's web page; an empty link does nothing. */
fun openUrl(context: Context?, url: String?) {
    if (context == null || TextUtils.isEmpty(url)) {
        return
    }
    context.openH5(url!!)
}

/** dp to whole pixels (same as dpToPx). */
fun dp2px(dp: Int): Int = dpToPx(dp)

/** dp to whole pixels. */
fun dp2px(dp: Float): Int = dpToPxFloat(dp).toInt()

/** This many dp in whole pixels. */
@JvmName("intDp2px")
fun Int.dp2px(): Int = dpToPx(this)

/** This many dp in whole pixels. */
@JvmName("floatDp2px")
fun Float.dp2px(): Int = dpToPxFloat(this).toInt()
