/*
 * Places a banner with a title and content at the top of an activity's content area and returns a
 * handle that can take it off again. showTips builds a TipsView, whose initializer inflates the
 * layout and fills in both texts, then adds that view through addContentView. removeFromParent
 * detaches it. There is no shared state, so each call creates a separate view.
 */
package com.zenvinia.sdk.permission

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.zenvinia.rider.R

import kotlin.jvm.JvmStatic

class PermissionTips {
    companion object {
        @JvmStatic
        fun showTips(activity: Activity?, tipsTitle: String?, tipsContent: String?): PermissionTips.TipsView? {
            // Any null argument returns null, and nothing is added.
            return if (activity == null || tipsTitle == null || tipsContent == null) {
                null
            } else {
                val tipsView: TipsView = PermissionTips.TipsView(activity, tipsTitle, tipsContent)
                // Full width (MATCH_PARENT), wrapped height (WRAP_CONTENT) and gravity 48
                // (Gravity.TOP), which pins the banner to the top.
                val params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(-1, -2, 48)
                activity.addContentView(tipsView.view, params)
                tipsView
            }
        }
    }

    class TipsView(private val activity: Activity, tipsTitle: String, tipsContent: String) {
        val view: View = View.inflate(this.activity, R.layout.v_permission_tips, null)

        init {
            this.view.findViewById<TextView>(R.id.tips_title).text = tipsTitle
            this.view.findViewById<TextView>(R.id.tips_content).text = tipsContent
        }

        /**
         * Does nothing when the view has no parent or its parent is not a ViewGroup, so a second
         * call has no effect.
         */
        fun removeFromParent() {
            (this.view.parent as? ViewGroup)?.removeView(this.view)
        }
    }
}
