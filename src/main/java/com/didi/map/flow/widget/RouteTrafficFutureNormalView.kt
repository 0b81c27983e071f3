/*
 * Provides a FrameLayout holding one description text view: every constructor inflates the layout
 * and looks up that view. addRouteDescription then sets this view's background and the text in one
 * call. The text size is 10sp plus Constant.getAddFontType(), so the extra font value is added on
 * top of the base size.
 */
package com.didi.map.flow.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.didi.map.flow.R
import com.sdk.poibase.Constant

/**
 * 出行方式列表每条item内容的描述信息
 */
class RouteTrafficFutureNormalView : FrameLayout {

    // 描述信息
    private var descriptionView: TextView? = null

    constructor(context: Context) : super(context) {
        // All three constructors end in initView, so descriptionView is looked up before any
        // addRouteDescription call.
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * 初始化View
     */
    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.route_traffic_future_normal, this)

        descriptionView = findViewById(R.id.traffic_future_description_text)
    }

    /**
     * 添加描述语
     */
    fun addRouteDescription(@DrawableRes backGroundId: Int, description: String) {
        // 设置背景图
        setBackgroundResource(backGroundId)

        val descriptionSb = StringBuffer(description)
        descriptionView?.text = descriptionSb
        // For example, if getAddFontType returns 2 the text is 12sp; the SP unit also follows the
        // system font scale.
        descriptionView?.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                10f + (Constant.getAddFontType()))
    }
}
