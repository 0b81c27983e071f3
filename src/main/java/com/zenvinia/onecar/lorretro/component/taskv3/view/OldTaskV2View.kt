/*
 * Renders a task card from a TaskV2Model in one of two states: before the task is taken (title,
 * subtitle, receive button) or while it runs (title, countdown, progress bar). bindData is the
 * single entry point and may be called again, since it clears and rebuilds the item row each time.
 * Item widths decide whether the row fits the screen or scrolls, and the same widths place the
 * progress bar so its fill lines up under the item centres. The scroll is posted so it runs after
 * layout.
 */
package com.zenvinia.onecar.lorretro.component.taskv3.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.didi.sdk.util.SystemUtil
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.taskv2.model.TaskV2Model
import com.zenvinia.onecar.lorretro.component.taskv2.view.TaskCountdownView
import com.zenvinia.onecar.lorretro.component.taskv2.view.TaskItemView
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.sdk.dp2px

class OldTaskV2View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as parent, so the layout's children are attached directly and every
     * lookup below searches them.
     */
    val inflatedView: View = LayoutInflater.from(context).inflate(R.layout.c_task_v2, this)

    // 任务开始前的顶部View
    val getTopContainer = inflatedView.findViewById<View>(R.id.task_get_top_container)

    // 任务开始后的顶部View
    val doingTopContainer = inflatedView.findViewById<View>(R.id.task_doing_top_container)

    // 任务内容区域View
    val contentContainer = inflatedView.findViewById<View>(R.id.task_content_container)

    // 任务剩余倒计时
    val countdownView = inflatedView.findViewById<TaskCountdownView>(R.id.task_countdown)

    // 任务列表滚动区域
    val scrollContainer = inflatedView.findViewById<FrameLayout>(R.id.task_scroll_container)

    // 任务进度条
    val seekBar = inflatedView.findViewById<SeekBar>(R.id.task_seekbar)

    // 任务列表容器
    val itemContainer = inflatedView.findViewById<LinearLayout>(R.id.task_item_container)
    /**
     * Total horizontal inset subtracted from the screen width when sizing the bar and items.
     */
    val sidePadding: Int = dp2px(18)
    /**
     * Overwritten on each bindData (22dp for one row, 20dp when scrolling) and read again while
     * placing progress.
     */
    var edgePadding = 0

    // 任务内部顶部的背景图片
    private val bgTaskDoingTopView = inflatedView.findViewById<ImageView>(R.id.bg_task_doing_top)


    /**
     * receiveCall gets the activity id when the button is tapped; countFinishCallback fires once
     * the running task's countdown ends.
     */
    fun bindData(model: TaskV2Model, receiveCall: ((url: String) -> Unit), countFinishCallback: (() -> Unit)) {
        val taskDoing = model.isTaskDoing()

        // 显示任务内部顶部的背景图片
        ConstantKit.loadImage(context,
                ConstantKit.asString(R.string.img_bg_task_doing_top), bgTaskDoingTopView)

        if (taskDoing) {// 任务中
            getTopContainer.visibility = View.GONE
            contentContainer.setBackgroundResource(R.drawable.bg_task_v2_items_corner)
            with(ConstantKit) {
                inflatedView.findViewById<View>(R.id.task_v2_space).setMargin(bottom = dp2px(12))
            }
            doingTopContainer.visibility = View.VISIBLE
            inflatedView.findViewById<TextView>(R.id.task_doing_title).text = model.title

            // Both sides are in seconds, so this is the remaining time; an expiry of 1000 with a
            // clock of 940 gives 60.
            val interval: Long = model.expireTime - System.currentTimeMillis() / 1000
            countdownView.doCountdown(interval) {
                countFinishCallback()
            }
        } else {// 领取任务前
            getTopContainer.visibility = View.VISIBLE
            inflatedView.findViewById<TextView>(R.id.task_await_title).text = model.title
            inflatedView.findViewById<TextView>(R.id.task_await_subtitle).text = model.subTitle
            val receiveButton = inflatedView.findViewById<TextView>(R.id.task_await_btn)
            // Falls back to the fixed label when the model gives no button text.
            receiveButton.setTextOrDefault(model.button, "领任务")
            receiveButton.setOnClickListener(
                    View.OnClickListener { receiveCall(model.activityId) })
            contentContainer.setBackgroundResource(R.drawable.bg_task_v2_await)
            with(ConstantKit) {
                inflatedView.findViewById<View>(R.id.task_v2_space).setMargin(bottom = 0)
            }
            doingTopContainer.visibility = View.GONE
        }

        var itemWidth: Int
        var seekbarWidth = 0
        val itemCount: Int = model.taskItems?.size ?: 0
        val itemHorizontalMargin = dp2px(6)
        // Up to three items share the screen width equally; for example, a 1080px row with 20px of
        // insets per side and 3 items gives 346px each.
        if (itemCount <= 3) {// 一行
            seekbarWidth = SystemUtil.getScreenWidth() - sidePadding
            edgePadding = dp2px(22)
            itemWidth = ((
                    SystemUtil.getScreenWidth() - sidePadding - 2 * edgePadding) / itemCount.toDouble()).toInt()
            ConstantKit.asDimenFloat(R.dimen.task_v2_item_width)
        } else {// 子项横向滚动
            seekbarWidth = SystemUtil.getScreenWidth() - sidePadding
            edgePadding = dp2px(20)
            // Each scrolling item is its fixed dimen width plus 6dp of margin on both sides.
            val itemWidthFloat = itemHorizontalMargin * 2 + ConstantKit.asDimenFloat(
                R.dimen.task_v2_item_width)
            itemWidth = itemWidthFloat.toInt()
            // The bar spans the whole scrolling row, for example 2*60 + 100*5 = 620px for five
            // 100px items.
            seekbarWidth = (2 * edgePadding + itemWidthFloat * itemCount).toInt()
        }
        itemContainer.setPadding(edgePadding, 0, edgePadding, 0)
        // Cleared first so a repeated bind does not append a second set of items.
        itemContainer.removeAllViews()

        var isTaskFinished = true
        var progressPadding = 0
        var index = 0
        model.taskItems?.forEach {
            val taskItem = TaskItemView(context)
            taskItem.bindData(it, taskDoing)
            itemContainer.addView(taskItem,
                    LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT))

            if (taskDoing) {
                // 不能单纯的用itemWidth * index计算，从0开始的itemWidth可能只占了1/2
                var totalItemWidth: Int = index * itemWidth + edgePadding
                val nowTaskItemWidth: Int =
                        if (index == 0) ((itemWidth / 2.0) + (totalItemWidth) - edgePadding).toInt() else itemWidth
                if (it.current >= it.target) {// 任务目标达成
                    // A reached item resets the fill to that item's centre, less the bar's start
                    // padding, instead of adding to it.
                    progressPadding = ((itemWidth / 2.0) + totalItemWidth - seekBar.paddingStart).toInt()
                } else {// 计算所处位置
                    isTaskFinished = false
                    val progress = it.current
                    if (progress > 0) {// 第一个进度开始时，从中间开始计算进度
                        // Adds the completed fraction of this item's span; with itemWidth 200,
                        // current 3 of target 4 on a later item, this is 150px.
                        val progressWidth: Int =
                                (nowTaskItemWidth * (progress * 1.0 / it.target)).toInt()
                        progressPadding += progressWidth
                    }
                }
            }

            index++
        }

        if (taskDoing) {
            seekBar.visibility = View.VISIBLE
            ConstantKit.setWidth(seekBar, seekbarWidth)

            // Turns pixels into a percent of the bar's usable width; 300px on a 700px bar with
            // 50px padding per side gives 50.
            var progress = (progressPadding * 100f
                    / (seekbarWidth - 2 * ConstantKit.asDimenFloat(R.dimen.task_v2_seekbar_padding)))
            // When no item is still short of its target, the bar is forced full whatever the pixel
            // sum; this includes the case with no items.
            if (isTaskFinished) {
                progress = 100f
            }
            seekBar.progress = progress.toInt()

        } else {
            seekBar.visibility = View.GONE
        }
        // Posted so the scroll runs after the new items have been laid out.
        // A running task scrolls to its progress point; otherwise the row starts at the left.
        scrollContainer.post {
            // For example, a 1000px bar at 50 inside a 400px container scrolls to 300; a negative
            // result is clamped to 0.
            scrollContainer.scrollTo(if (taskDoing) (seekBar.width * seekBar.progress / 100 - scrollContainer.width / 2).coerceAtLeast(0) else 0, 0)
        }
    }

    companion object {
        const val initialValue = 0
    }
}
