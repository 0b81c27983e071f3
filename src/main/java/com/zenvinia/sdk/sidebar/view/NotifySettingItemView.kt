/*
 * Inflates a settings row with a title, a description and a switch, and lets callers fill it in
 * and react when it is toggled. bindData sets all three parts in one call. setChecked,
 * setLiveUpdate and setOnChangedListener pass straight through to the NotLiveUpdateSwitchBar, so a
 * listener set here gets that switch's own change events.
 */
package com.zenvinia.sdk.sidebar.view

import android.content.Context
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.sdk.view.SwitchBar
import com.zenvinia.passenger.sdk.R
import com.zenvinia.sdk.widget.NotLiveUpdateSwitchBar
import com.kf.universal.pay.onecar.util.notNullOrBlankToVisible

class NotifySettingItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * Passing this as the parent attaches the layout's children to this view, so the lookups below
     * find views inside this row.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(
        R.layout.item_notification_setting_view, this
    )

    private val titleView: TextView = rootView.findViewById(R.id.item_title)
    private val descView: TextView = rootView.findViewById(R.id.item_desc)
    private val switchBar: NotLiveUpdateSwitchBar = rootView.findViewById(R.id.item_switch)

    /**
     * A non-null spannable takes precedence over desc, which is then ignored for the description
     * line.
     */
    fun bindData(title: String?, desc: String?, checked: Boolean, spannable: Spannable? = null) {
        titleView.notNullOrBlankToVisible(title)

        descView.apply {
            // 判断是否应用富文本
            if (spannable != null) {
                // LinkMovementMethod lets clickable spans in the text respond to taps, and the
                // transparent highlight hides the tint on a pressed link.
                movementMethod = LinkMovementMethod.getInstance()
                highlightColor = resources.getColor(android.R.color.transparent)
                // This branch always shows descView, whatever state an earlier bind left.
                visibility = View.VISIBLE
                text = spannable
            } else {
                notNullOrBlankToVisible(desc)
            }
        }

        switchBar.setChecked(checked)
    }

    fun setChecked(checked: Boolean) {
        switchBar.setChecked(checked)
    }

    fun setLiveUpdate(liveUpdate: Boolean) {
        switchBar.setLiveUpdate(liveUpdate)
    }

    fun setOnChangedListener(listener: SwitchBar.OnChangedListener) {
        switchBar.setOnChangedListener(listener)
    }
}
