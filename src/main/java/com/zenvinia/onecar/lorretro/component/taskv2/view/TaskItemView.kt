/*
 * Renders one sub-task of the task card: amount, unit and description text, a background image
 * loaded through ConstantKit, and, while the task is running, a progress indicator and label.
 * bindData derives the whole look from the item and the running flag. It styles the item as done
 * when current reaches target and as locked otherwise.
 */
package com.zenvinia.onecar.lorretro.component.taskv2.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.taskv2.model.TaskV2Model
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.sdk.dp2px

class TaskItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * With attachToRoot true, inflate returns this LinearLayout, so contentView and getMView both
     * hand back the item view itself, with the layout's children added to it.
     */
    private var contentView: View = LayoutInflater.from(context).inflate(R.layout.layout_item_task_v2, this, true)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    fun bindData(itemModel: TaskV2Model.TaskItem, isTaskDoing: Boolean) {
        // getAmountString gives an empty string for a negative amount, including the default -1,
        // and that is the value visibleOrGone receives here.
        contentView.findViewById<TextView>(R.id.task_item_amount).visibleOrGone(itemModel.getAmountString())
        contentView.findViewById<TextView>(R.id.task_item_unit).visibleOrGone(itemModel.unit)
        contentView.findViewById<TextView>(R.id.task_item_bottom_text).visibleOrGone(itemModel.text)

        val cardContainer = contentView.findViewById<View>(R.id.task_item_card_container)
        // The loaded drawable becomes the card container's background through the CustomTarget
        // once it is ready. When the load is cleared, the placeholder, which may be null, replaces
        // it.
        ConstantKit.loadImage(context,
                ConstantKit.asString(R.string.img_bg_task_item_content),
                0,
                object: CustomTarget<Drawable>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                        cardContainer.background = placeholder
                    }

                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        cardContainer.background = resource
                    }
                })

        val ivIndicate = contentView.findViewById<ImageView>(R.id.task_ic_indicate)
        val textOnIndicate = contentView.findViewById<TextView>(R.id.task_tv_bottom)
        // When the task is not running, the indicator and progress label are hidden and neither
        // the done nor the locked styling is applied.
        if (!isTaskDoing) {
            ivIndicate.isVisible = false
            textOnIndicate.isGone = true
            return
        }
        //进行中
        ivIndicate.isVisible = true
        textOnIndicate.isGone = false
        textOnIndicate.text = itemModel.progressText
        // Counts as done when current is at or above target, so a target of 0 is done even at
        // current 0. For example, 3 of 3 dims the card to half opacity with the done icon and no
        // padding, while 2 of 3 keeps full opacity, a 4 dp padded indicator and a lock drawable.
        if (itemModel.current >= itemModel.target) {
            //完成
            cardContainer.alpha = 0.5f
            ivIndicate.setImageResource(R.drawable.ic_task_v2_done)
            ivIndicate.setPadding(0, 0, 0, 0)
            textOnIndicate.setBackgroundResource(R.drawable.bg_task_progress_text_done)
            textOnIndicate.setTextColor(ConstantKit.asColor(R.color.kf_life_pink))
            textOnIndicate.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            //未完成
            cardContainer.alpha = 1f
            ivIndicate.setImageResource(R.drawable.ic_task_progress_indicate)
            ivIndicate.setPadding(dp2px(4), dp2px(4), dp2px(4), dp2px(4))
            textOnIndicate.setBackgroundResource(R.drawable.bg_task_progress_text_undone)
            textOnIndicate.setTextColor(ConstantKit.asColor(R.color.color_60636D))
            textOnIndicate.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_task_v2_lock, 0, 0, 0)
        }
    }

    fun getMView(): View {
        return contentView
    }
}
