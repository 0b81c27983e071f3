/*
 * Stands in for the missing object form of the util helpers, com.zenvinia.sdk.util.KotlinUtils:
 * callers write KotlinUtils.getDp(10), KotlinUtils.setVisible(view, true), import
 * KotlinUtils.dp, ... This object hands each call to the top-level helper of the same name
 * (KotlinUtils.kt); Java callers get the same calls as statics.
 */
package com.zenvinia.sdk.util

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import org.json.JSONArray
import org.json.JSONObject
import com.zenvinia.sdk.util.applicationContext as appContextValue
import com.zenvinia.sdk.util.click as clickExt
import com.zenvinia.sdk.util.contentIllegal as contentIllegalExt
import com.zenvinia.sdk.util.dp2px as dp2pxTop
import com.zenvinia.sdk.util.dp2pxFloat as dp2pxFloatTop
import com.zenvinia.sdk.util.getColorFromString as colorFromStringTop
import com.zenvinia.sdk.util.getString as getStringTop
import com.zenvinia.sdk.util.px2dp as px2dpTop
import com.zenvinia.sdk.util.removeNonPrimitiveTypes as removeNonPrimitiveTypesExt
import com.zenvinia.sdk.util.setHeight as setHeightExt
import com.zenvinia.sdk.util.setMarginBottom as setMarginBottomExt
import com.zenvinia.sdk.util.setMarginLeft as setMarginLeftExt
import com.zenvinia.sdk.util.setMarginRight as setMarginRightExt
import com.zenvinia.sdk.util.setMarginTop as setMarginTopExt
import com.zenvinia.sdk.util.setTextIfEmptyGone as setTextIfEmptyGoneExt
import com.zenvinia.sdk.util.setVisible as setVisibleExt
import com.zenvinia.sdk.util.setVisibleNeedPlace as setVisibleNeedPlaceExt
import com.zenvinia.sdk.util.showToast as showToastTop
import com.zenvinia.sdk.util.validGlide as validGlideExt

object KotlinUtils {

    /** The application context. */
    @JvmStatic
    val applicationContext: Context
        get() = appContextValue

    @JvmStatic
    @JvmName("appContext")
    fun getApplicationContext(): Context = appContextValue

    /** This many dp in whole pixels. */
    val Int.dp: Int
        get() = dp2pxTop(this)

    /** This many dp in whole pixels. */
    val Float.dp: Int
        get() = dp2pxTop(this)

    @JvmStatic
    @JvmName("dpOf")
    fun getDp(value: Int): Int = dp2pxTop(value)

    @JvmStatic
    @JvmName("dpOfFloat")
    fun getDp(value: Float): Int = dp2pxTop(value)

    @JvmStatic
    fun getDpFloat(value: Int): Float = dp2pxFloatTop(value)

    @JvmStatic
    fun dp2px(value: Int): Int = dp2pxTop(value)

    @JvmStatic
    fun dp2px(value: Float): Int = dp2pxTop(value)

    @JvmStatic
    fun dpToPx(value: Int): Int = dp2pxTop(value)

    @JvmStatic
    fun px2dp(px: Int): Int = px2dpTop(px)

    @JvmStatic
    fun isNotNullOrEmpty(value: CharSequence?): Boolean = value != null && value.isNotEmpty()

    @JvmStatic
    fun isNotNullOrEmpty(value: Collection<*>?): Boolean = value != null && value.isNotEmpty()

    @JvmStatic
    fun contentIllegal(value: String?): Boolean = value.contentIllegalExt()

    @JvmStatic
    fun validGlide(context: Context?): RequestManager? = context.validGlideExt()

    @JvmStatic
    fun getRequestManager(context: Context?): RequestManager? = context.validGlideExt()

    @JvmStatic
    fun glideWith(context: Context): RequestManager = Glide.with(context)

    @JvmStatic
    fun getColorFromString(colorText: String?, defaultColor: Int): Int = colorFromStringTop(colorText, defaultColor)

    @JvmStatic
    fun asColorWithDefault(colorText: String?, defaultColor: Int): Int = colorText.asColorWithDefault(defaultColor)

    @JvmStatic
    fun getString(id: Int): String = getStringTop(id)

    @JvmStatic
    fun getTAG(value: Any?): String = value?.javaClass?.simpleName ?: "null"

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) = view.setVisibleExt(visible)

    @JvmStatic
    fun setVisibleNeedPlace(view: View, visible: Boolean) = view.setVisibleNeedPlaceExt(visible)

    /** gone = true hides the view without keeping its place; false shows it. */
    @JvmStatic
    fun gone(view: View, gone: Boolean) {
        view.visibility = if (gone) View.GONE else View.VISIBLE
    }

    @JvmStatic
    fun setMarginTop(view: View, top: Int) = view.setMarginTopExt(top)

    @JvmStatic
    fun setMarginBottom(view: View, bottom: Int) = view.setMarginBottomExt(bottom)

    @JvmStatic
    fun setMarginLeft(view: View, left: Int) = view.setMarginLeftExt(left)

    @JvmStatic
    fun setMarginRight(view: View, right: Int) = view.setMarginRightExt(right)

    /** Sets the view's top margin (when it has margin layout params). */
    @JvmStatic
    fun setTopMargin(top: Int, view: View) = view.setMarginTopExt(top)

    @JvmStatic
    fun setHeight(view: View, px: Int) = view.setHeightExt(px)

    @JvmStatic
    fun setTextIfEmptyGone(view: TextView, content: String?) = view.setTextIfEmptyGoneExt(content)

    @JvmStatic
    fun removeNonPrimitiveTypes(bundle: Bundle): Bundle = bundle.removeNonPrimitiveTypesExt()

    @JvmStatic
    @JvmName("clickOn")
    fun <T : View> click(view: T, block: (T) -> Unit) = view.clickExt(block)

    /** Runs the block on each click of the view. */
    fun <T : View> T.click(block: (T) -> Unit) = this.clickExt(block)

    @JvmStatic
    fun showToast(type: ToastType, msg: String) = showToastTop(type, msg)

    @JvmStatic
    fun showToast(type: ToastType, msgId: Int) = showToastTop(type, msgId)

    /** Each object element of the array, in order (non-objects are skipped). */
    @JvmStatic
    fun forEach(array: JSONArray?, consumer: (JSONObject) -> Unit) {
        if (array == null) return
        for (i in 0 until array.length()) {
            array.optJSONObject(i)?.let(consumer)
        }
    }

    /** Each child of the group, in order. */
    @JvmStatic
    fun forEach(group: ViewGroup, block: (View) -> Unit) {
        for (i in 0 until group.childCount) {
            block(group.getChildAt(i))
        }
    }
}
