/*
 * Greys individual screens by giving their content view a hardware layer with a zero-saturation
 * paint. apply(app) checks each created activity and, for a FragmentActivity, each fragment view
 * as it is created. It greys those whose class carries GreyStyleSupport with a pageTag listed in
 * whitePages. apply(activity) greys one activity without that check, and nothing here resets views
 * to colour.
 */
package com.zenvinia.sdk.graystyle.strategy.normal

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.zenvinia.sdk.graystyle.AbsActivityLifecycleCallbacks
import com.zenvinia.sdk.graystyle.strategy.GreyStyleStrategy
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint

/**
 * 常规置灰策略
 */
class NormalGreyStyleStrategy : GreyStyleStrategy {

    /**
     * Tags set by updateWhitePages; pages whose annotation tag is missing from it keep their
     * colours.
     */
    private val whitePages = ArrayList<String>()

    /**
     * 页面是否支持置灰
     *
     * @param page 页面类
     */
    private fun isGreyStyleSupport(page: Class<*>): Boolean {
        val tag: GreyStyleSupport? = page.getAnnotation(GreyStyleSupport::class.java)
        return tag != null && whitePages.contains(tag.pageTag)
    }

    /**
     * 置灰方案适配入口
     */
    override fun apply(app: Application) {
        app.registerActivityLifecycleCallbacks(object : AbsActivityLifecycleCallbacks() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (isGreyStyleSupport(activity.javaClass)) {
                    hookActivityView(activity)
                }

                (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(object: FragmentManager.FragmentLifecycleCallbacks(){
                    // Registered recursively, so views of nested child fragments are checked too;
                    // matching depends on the fragment class, not its host activity.
                    override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                        if (isGreyStyleSupport(f.javaClass)) {
                            hookFragmentView(f, v)
                        }
                    }
                },true)
            }
        })
    }

    override fun apply(activity: Activity) {
        val contentView = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
        // Posting defers the layer change to a later main-thread message; if the content view is
        // not found, nothing happens.
        contentView?.post { greyView(contentView) }
    }

    private fun hookActivityView(activity: Activity) {
        val contentView = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
        contentView?.post { greyView(contentView) }
    }

    private fun hookFragmentView(fragment: Fragment, contentView: View) {
        contentView.post { greyView(contentView) }
    }

    /** Draws the view and its children without colour (saturation 0). */
    private fun greyView(view: View) {
        val paint = Paint()
        // A fresh paint is built on each call; setLayerType replaces any earlier layer paint on
        // that view.
        paint.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
    }

    override fun updateWhitePages(list: List<String>) {
        whitePages.clear()
        whitePages.addAll(list)
    }

}
