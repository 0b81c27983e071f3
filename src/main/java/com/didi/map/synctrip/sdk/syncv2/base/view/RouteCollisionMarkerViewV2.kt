/*
 * Shows a route-collision marker that has only a label over a background. Each constructor
 * inflates the layout and caches the label and the container, and addRouteDescription sets the
 * background and fills the label. Unlike the version with a description, it sets no text size and
 * never changes its own visibility.
 */
package com.didi.map.synctrip.sdk.syncv2.base.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.didi.map.synctrip.sdk.R
import java.util.regex.Pattern

class RouteCollisionMarkerViewV2 : FrameLayout {
    private var label: TextView? = null
    private var contentLayout: ViewGroup? = null

    constructor(context: Context) : super(context) {
        Pattern.compile("[1-9]\\d*\\.?\\d*")
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        Pattern.compile("[1-9]\\d*\\.?\\d*")
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        Pattern.compile("[1-9]\\d*\\.?\\d*")
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context)
            .inflate(R.layout.sync_route_collision_marker_v2, this)
        label = findViewById(R.id.route_text_label)
        contentLayout = findViewById(R.id.route_content_layout)
    }

    /**
     * A null or empty label hides the label view with GONE so it takes no space; otherwise the
     * view is made visible again before its text is set.
     */
    fun addRouteDescription(@DrawableRes backGroundId: Int, label: String?) {
        contentLayout?.setBackgroundResource(backGroundId)
        if (TextUtils.isEmpty(label)) {
            this.label?.visibility = GONE
        } else {
            this.label?.visibility = VISIBLE
            this.label?.text = label
        }
    }
}
