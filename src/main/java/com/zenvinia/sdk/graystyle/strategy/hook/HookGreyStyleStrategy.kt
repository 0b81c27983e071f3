/*
 * Greys pages by swapping the window manager's internal list of root views for a list that, on
 * each add, gives the new view a hardware layer with a saturation filter. apply(app) redoes this
 * swap on every activity creation. It chooses greyscale only when isGreyStyleSupport accepts that
 * activity class.
 */
package com.zenvinia.sdk.graystyle.strategy.hook

import android.app.Activity
import android.app.Application
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import com.zenvinia.sdk.graystyle.AbsActivityLifecycleCallbacks
import com.zenvinia.sdk.graystyle.strategy.GreyStyleStrategy
import com.zenvinia.sdk.graystyle.strategy.normal.GreyStyleSupport

/**
 * hook置灰方案
 */
@Deprecated("hook方案存在api变更的不确定性且目前实现置灰方案力度较大activity级别")
class HookGreyStyleStrategy : GreyStyleStrategy {

    /**
     * Page tags whose annotated pages get greyscale; emptied and refilled by updateWhitePages.
     */
    private val whitePages = ArrayList<String>()

    /**
     * 通过直接hook WindowManagerGlobal内部mViews字段实现全局置灰
     */
    private fun changeGreyStyleOnPageChanged(enableGrey: Boolean) {
        val clazz = Class.forName("android.view.WindowManagerGlobal")
        val declaredMethod = clazz.getDeclaredMethod("getInstance")
        // getInstance is static, so the receiver passed to invoke is ignored.
        val windowManagerGlobal = declaredMethod.invoke(clazz)

        val field = clazz.getDeclaredField("mViews")
        field.isAccessible = true
        val mViews = field.get(windowManagerGlobal) as ArrayList<View>

        val paint = Paint().apply {
            val saturation = ColorMatrix().apply {
                // Saturation 0 drops all colour and 1 leaves colours unchanged, so non-matching
                // pages still get a layer with a neutral filter.
                setSaturation(if (enableGrey) 0F else 1F)
            }

            colorFilter = ColorMatrixColorFilter(saturation)
        }
        val proxyArrayList = ObservableArrayList<View>(onListAddListener = object :
            ObservableArrayList.OnListAddListener<View> {
            override fun add(list: ArrayList<View>, index: Int) {
                val view = list[index]
                view.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
            }
        }).also {
            // Existing roots are copied over; only later add(element) calls reach the listener, so
            // views already present are not given this paint.
            it.addAll(mViews)
        }

        // After the swap, windows created later are added to the proxy and pick up this paint.
        field.set(windowManagerGlobal, proxyArrayList)
    }

    /**
     * 页面是否支持置灰
     *
     * @param page 页面类
     */
    private fun isGreyStyleSupport(page: Class<*>): Boolean {
        val tag: GreyStyleSupport? = page.getAnnotation(GreyStyleSupport::class.java)
        return tag != null && whitePages.contains(tag.pageTag)
    }

    class ObservableArrayList<T> constructor(private val onListAddListener: OnListAddListener<T>?) : ArrayList<T>() {
        interface OnListAddListener <T> {
            fun add(list: ArrayList<T>, index: Int)
        }

        override fun add(element: T): Boolean {
            val result = super.add(element)
            // The element was just appended, so its index is size - 1: adding a third view to a
            // list of two reports index 2.
            onListAddListener?.add(this, size - 1)
            return result
        }
    }

    override fun apply(app: Application) {
        app.registerActivityLifecycleCallbacks(object : AbsActivityLifecycleCallbacks() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                changeGreyStyleOnPageChanged(isGreyStyleSupport(activity.javaClass))
            }
        })
    }

    override fun updateWhitePages(list: List<String>) {
        whitePages.clear()
        whitePages.addAll(list)
    }

    override fun apply(activity: Activity) {

    }
}
