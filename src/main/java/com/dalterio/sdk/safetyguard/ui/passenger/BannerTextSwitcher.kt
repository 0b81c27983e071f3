/*
 * TextSwitcher that builds its child views by inflating a single-text layout. It swaps them with
 * vertical marquee in and out animations, so each new text slides in over the old one.
 */
package com.dalterio.sdk.safetyguard.ui.passenger

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextSwitcher
import android.widget.ViewSwitcher

import com.zenvinia.rider.R

class BannerTextSwitcher @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : TextSwitcher(context, attrs) {

    init {
        setFactory(object : ViewSwitcher.ViewFactory {
            override fun makeView(): View {
                // The null parent means the view is not attached here, because the ViewSwitcher
                // adds each returned view itself.
                return inflate(context, R.layout.op_sg_tv_single, null)
            }
        })
        setInAnimation(AnimationUtils.loadAnimation(context, R.anim.vertical_marquee_in))
        setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.vertical_marquee_out))
    }
}
