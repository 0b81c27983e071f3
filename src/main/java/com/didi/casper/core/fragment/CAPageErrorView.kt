package com.didi.casper.core.fragment

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Shown in a Casper page whose card could not be loaded; tapping it retries.
 */
class CAPageErrorView(context: Context) : LinearLayout(context) {
    init {
        addView(TextView(context).apply {
            text = "Failed to load. Tap to retry"
            gravity = Gravity.CENTER
            textSize = 14f
        })
    }
}
