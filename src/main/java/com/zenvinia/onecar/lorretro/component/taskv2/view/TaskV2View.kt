/*
 * Builds the task card from a TaskV2Model and shows or hides it as TaskV2State values arrive
 * through render. bindData chooses a waiting layout, whose button emits a ReceiveTask intent, or a
 * running layout with a countdown. It then sizes and fills a row of TaskItemView children. For a
 * running task it turns per-item progress into a pixel offset along the row, converts that into a
 * SeekBar percentage and scrolls the row toward that point.
 */
package com.zenvinia.onecar.lorretro.component.taskv2.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.isVisible
import com.didi.sdk.util.SystemUtil
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.compstate.StateView
import com.zenvinia.onecar.lorretro.component.taskv2.TaskV2Intent
import com.zenvinia.onecar.lorretro.component.taskv2.TaskV2State
import com.zenvinia.onecar.lorretro.component.taskv2.model.TaskV2Model
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.setMargin
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.lorretro.utils.setWidth
import com.zenvinia.sdk.dp2px

class TaskV2View(val context: Context) : StateView<TaskV2Intent, TaskV2State>() {
    private var rootView: View = LayoutInflater.from(context).inflate(R.layout.c_task_v2, null, false)

    private var awaitTopContainer: View = rootView.findViewById(R.id.task_get_top_container)
    private var doingTopContainer: View = rootView.findViewById(R.id.task_doing_top_container)
    private var contentContainer: View = rootView.findViewById(R.id.task_content_container)
    private var countdownView: TaskCountdownView = rootView.findViewById(R.id.task_countdown)
    private var scrollContainer: FrameLayout = rootView.findViewById(R.id.task_scroll_container)
    private var mSeekBar: SeekBar = rootView.findViewById(R.id.task_seekbar)
    private var itemContainer: LinearLayout = rootView.findViewById(R.id.task_item_container)
    private var horizontalPadding: Int = 0
    private val leftRightMargin = dp2px(18)

    init {
        val bgTaskDoingTop: ImageView = rootView.findViewById(R.id.bg_task_doing_top)
        ConstantKit.loadImage(context, ConstantKit.asString(R.string.img_bg_task_doing_top), bgTaskDoingTop)
    }

    fun bindData(model: TaskV2Model) {
        rootView.setBackgroundResource(R.drawable.xpanel_card_bg)
        //判断是否进行中
        val isTaskDoing = model.isTaskDoing()
        if (isTaskDoing) {
            awaitTopContainer.isVisible = false
            contentContainer.setBackgroundResource(R.drawable.bg_task_v2_items_corner)
            rootView.findViewById<View>(R.id.task_v2_space).setMargin(top = Int.MIN_VALUE, bottom = dp2px(12))
            doingTopContainer.isVisible = true

            val tvDoingTitle = rootView.findViewById<TextView>(R.id.task_doing_title)
            tvDoingTitle.text = model.title

            //倒计时
            val expireTimeRemain = model.expireTime - System.currentTimeMillis() / 1000
            countdownView.doCountdown(expireTimeRemain) {
                this.getView().visibility = View.GONE
            }
        } else {
            awaitTopContainer.isVisible = true

            val titleText = rootView.findViewById<TextView>(R.id.task_await_title)
            titleText.text = model.title

            val subTitleText = rootView.findViewById<TextView>(R.id.task_await_subtitle)
            subTitleText.text = model.subTitle

            val topBtn = rootView.findViewById<TextView>(R.id.task_await_btn)
            topBtn.setTextOrDefault(model.button, "领任务")
            topBtn.setOnClickListener { emitIntent(TaskV2Intent.ReceiveTask(model.activityId)) }

            contentContainer.setBackgroundResource(R.drawable.bg_task_v2_await)
            rootView.findViewById<View>(R.id.task_v2_space).setMargin(top = Int.MIN_VALUE, bottom = 0)
            doingTopContainer.isVisible = false
        }

        //填充子任务
        val itemCount = model.taskItems?.size ?: 0
        val itemVerticalMargin = dp2px(6)
        //计算item view的宽度和itemContainer的左右边距
        var itemWidth: Int
        var itemContainerWidth: Int
        // Up to three items share the width. On a 1080 px screen at density 3, the container is
        // 1080 - 54 = 1026 px and the padding is 66 px, so three items get (1026 - 132) / 3 = 298
        // px each. With zero items the double division gives infinity, whose toInt is
        // Int.MAX_VALUE, but no item uses it.
        if (itemCount <= 3) {
            itemContainerWidth = SystemUtil.getScreenWidth() - leftRightMargin
            //一行三个item需要左右边距
            horizontalPadding = dp2px(22)
            //扣除两边边距后平分
            itemWidth = ((itemContainerWidth - horizontalPadding * 2.0) / itemCount).toInt()
            ConstantKit.asDimenFloat(R.dimen.task_v2_item_width)
        } else {
            // More than three items each get a fixed slot of the item-width dimension plus 12 dp.
            // The container grows to the sum of the slots plus both paddings, so the row can
            // scroll.
            horizontalPadding = dp2px(20)
            val itemSlotWidth = ConstantKit.asDimenFloat(R.dimen.task_v2_item_width) + itemVerticalMargin * 2
            itemWidth = itemSlotWidth.toInt()
            //需要横向滚动，容器宽度按item总宽计算
            itemContainerWidth = (horizontalPadding * 2F + itemCount * itemSlotWidth).toInt()
        }
        itemContainer.setPadding(horizontalPadding, 0, horizontalPadding, 0)
        itemContainer.removeAllViews()
        var isAllTaskDone = true
        var seekBarProgress = 0
        model.taskItems?.forEachIndexed { index, item ->
            val itemView = TaskItemView(context)
            itemView.bindData(item, isTaskDoing)
            itemContainer.addView(itemView, LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT))
            if (isTaskDoing) {
                // Progress is tracked in pixels along the row. The first item's segment runs from
                // the left padding to that item's centre, so its subwidth is half an item, and
                // each later segment is one full item width.
                val itemsStartPoint = horizontalPadding + itemWidth * index
                val subwidth = if (index == 0) {
                    //第一个减去padding之后计算
                    (itemWidth / 2.0 + itemsStartPoint - horizontalPadding).toInt()
                } else {
                    itemWidth
                }
                if (item.current >= item.target) {
                    //全满了
                    seekBarProgress = (itemWidth / 2.0 + itemsStartPoint.toDouble() - mSeekBar.paddingStart).toInt()
                } else {
                    isAllTaskDone = false
                    //计算当前的seekbar进度：
                    //xP + (i/t)*subwidth
                    //x为索引从0-index-1，i为当前进度值，t为总进度值
                    if (item.current > 0) {
                        // Example with width 298, padding 66 and zero start padding: item 0 done
                        // gives 149 + 66 = 215, item 1 at 1 of 2 adds 0.5 * 298 = 149 for 364, and
                        // an item at 0 adds nothing.
                        seekBarProgress += (item.current * 1.0 / item.target * subwidth).toInt()
                    }
                }
            }
        }

        if (isTaskDoing) {
            mSeekBar.visibility = View.VISIBLE
            mSeekBar.setWidth(itemContainerWidth)
            if (isAllTaskDone) {
                // isAllTaskDone also stays true when there are no items, so an empty running task
                // shows a full bar.
                mSeekBar.progress = 100
            } else {
                // The pixel offset becomes a percentage of the track, which is the container width
                // minus the seekbar padding dimension on both sides. With 364 px, a 1026 px
                // container and a 30 px padding, that is 36400 / 966, truncated to 37.
                mSeekBar.progress = (seekBarProgress * 100F / (itemContainerWidth - ConstantKit.asDimenFloat(R.dimen.task_v2_seekbar_padding) * 2)).toInt()
            }
        } else {
            mSeekBar.visibility = View.GONE
        }
        // Posted so it runs after this bind finishes, once the new items are in place.
        // A running task scrolls to its progress point; otherwise the row starts at the left.
        scrollContainer.post {
            // The offset places the progress point at the middle of the visible area. A 1026 px
            // bar at 37 % is 379 px, and subtracting half of a 500 px viewport gives 129. Results
            // below zero are clamped to 0.
            scrollContainer.scrollTo(if (isTaskDoing) (mSeekBar.width * mSeekBar.progress / 100 - scrollContainer.width / 2).coerceAtLeast(0) else 0, 0)
        }
    }

    override fun getView(): View {
        return rootView
    }

    /**
     * Only the two card states act; any other state, or null, leaves the view as it is.
     */
    override fun render(state: TaskV2State?) {
        if (state is TaskV2State.HideTaskCard) {
            getView().visibility = View.GONE
        } else if (state is TaskV2State.ShowTaskCard) {
            getView().visibility = View.VISIBLE
            bindData(state.model)
        }
    }

    fun getMView(): View {
        return rootView
    }
}
