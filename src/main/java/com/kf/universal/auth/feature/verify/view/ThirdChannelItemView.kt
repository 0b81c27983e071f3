/*
 * Shows one payment-channel row with an icon loaded by Glide from the model's URL, the model's
 * name, and a checkbox that is checked when state equals 1. setData fills these views and sets
 * click listeners on both the row and the checkbox. Both listeners report the model's id, or -1
 * when the model is null. update refills the same views but leaves the listeners as they are.
 */
package com.kf.universal.auth.feature.verify.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.kf.universal.pay.biz.model.UniversalPayItemModel
import com.kf.universal.pay.onecar.R

class ThirdChannelItemView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleRes: Int = DEFAULT_VALUE
) : FrameLayout(context, attr, defStyleRes) {

    /**
     * Inflating with this as the root attaches the layout's children to this frame and returns the
     * frame itself, so the lookups below search its own subtree.
     */
    private val rootView: View =
        LayoutInflater.from(context).inflate(R.layout.third_channel_item, this)
    private val iconView: ImageView = rootView.findViewById(R.id.iv_channel_icon)
    private val contentView: TextView = rootView.findViewById(R.id.tv_channel_content)
    private val arrowCheckBox: CheckBox = rootView.findViewById(R.id.cb_channel_arrow)

    fun setData(itemModel: UniversalPayItemModel?, checkCallBack: (Int) -> Unit) {
        Glide.with(context).load(itemModel?.iconURL).into(iconView)
        contentView.text = itemModel?.name
        // state 1 marks the selected channel
        arrowCheckBox.isChecked = itemModel?.state == 1
        setOnClickListener {
            checkCallBack.invoke(itemModel?.id ?: -1)
        }
        // The checkbox gets its own listener so that a tap on it still reports the id. The box
        // flips its own checked state on a tap, and it matches the model again only after update
        // is called.
        arrowCheckBox.setOnClickListener {
            checkCallBack.invoke(itemModel?.id ?: -1)
        }
    }

    fun update(itemModel: UniversalPayItemModel?) {
        Glide.with(context).load(itemModel?.iconURL).into(iconView)
        contentView.text = itemModel?.name
        arrowCheckBox.isChecked = itemModel?.state == 1
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
