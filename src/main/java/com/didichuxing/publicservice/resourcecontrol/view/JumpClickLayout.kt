/*
 * A tap-to-jump view: the JumpParams constructor inflates the click layout into itself, shows
 * titleBottom in the third-tips text view, and sends every click on the whole layout to
 * JumpParams.invokeCallback, which fires the callback at most once.
 */
package com.didichuxing.publicservice.resourcecontrol.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import com.didi.sdk.apm.SystemUtils
import com.didichuxing.publicservice.R

class JumpClickLayout : RelativeLayout {

    constructor(context: Context?) : super(context)

    constructor(params: JumpParams) : this(params.context) {
        SystemUtils.getSystemService(context, "layout_inflater")
                .let {
                    it as LayoutInflater
                }
                .inflate(R.layout.adsdk_layout_splash_jump_click, this)
        val thirdTips = findViewById<TextView>(R.id.tv_third_tips)
        thirdTips.text = params.titleBottom
        setOnClickListener {
            params.invokeCallback()
        }
    }

}
