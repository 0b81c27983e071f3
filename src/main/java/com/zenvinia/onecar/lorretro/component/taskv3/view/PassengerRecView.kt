/*
 * Builds the passenger recommendation card: a countdown to the activity's expiry, a title, a
 * horizontal scroll row with one PassengerRecItemView per reward step, and a disabled seek bar
 * whose progress marks how far the claimed steps reach. The constructor inflates the layout and
 * loads the background once. bindData does all per-data work in one pass: countdown and click
 * handler first, then item and seek bar widths from the step count, then the items and progress,
 * then a posted scroll. Item positions, the seek bar width and its progress all come from the same
 * itemWidth and left inset, so they only line up when computed together.
 */
package com.zenvinia.onecar.lorretro.component.taskv3.view

import com.zenvinia.onecar.lorretro.utils.ConstantKit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import com.didi.sdk.util.SystemUtil
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.taskv3.model.PsgRecommendInfo
import com.zenvinia.onecar.lorretro.utils.asDimenFloat
import com.zenvinia.onecar.lorretro.utils.asString
import com.zenvinia.onecar.lorretro.utils.loadImage
import com.zenvinia.onecar.lorretro.utils.setWidth
import com.zenvinia.onecar.lorretro.utils.visibleOrInvisible
import com.zenvinia.sdk.dp2px
import kotlin.jvm.internal.Ref

class PassengerRecView @JvmOverloads constructor(context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    :
    FrameLayout(context, attrs, defStyleAttr) {

    private val rootView: View
    private val countdownView:PassengerRecCountdownView
    private val titleView: TextView
    private val subtitleView: TextView
    private val seekBar: SeekBar
    private val itemContainer: LinearLayout
    private val scrollView: HorizontalScrollView
    /**
     * Set to 10 dp in every width branch of bindData before it is read.
     */
    private var gap = 0

    companion object {
        const val zero = 0
    }

    // 进度条的右侧边界
    private val rightPadding = dp2px(18)
    // 进度条的左侧边界
    private val shortLeftPadding = dp2px(70)
    // 进度条的左侧边界
    private val longLeftPadding  = dp2px(50)

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_task_passger_rec, this)
        countdownView = rootView.findViewById(R.id.task_countdown)
        titleView = rootView.findViewById(R.id.task_await_title)
        subtitleView = rootView.findViewById(R.id.task_await_subtitle)
        seekBar = rootView.findViewById(R.id.task_seekbar)
        itemContainer = rootView.findViewById(R.id.task_item_container)
        scrollView = rootView.findViewById(R.id.task_scroll_view)
        val bgView = rootView.findViewById<ImageView>(R.id.task_bg)
        ConstantKit.loadImage(context, asString(R.string.bg_task_v3_passgener_rec),bgView)
    }

    /**
     * TaskV3View creates a new instance for each card and calls this once; item views are appended
     * to itemContainer.
     */
    fun bindData(model: PsgRecommendInfo, clickCallBack: () -> Unit, countFinishCallback: () -> Unit) {
        // 初始化倒计时
        val lastSeconds = (model.activityData?.expressTime ?: 0) -
                (System.currentTimeMillis() / 1000)
        // expressTime is compared with the current time in seconds. An expiry 600 s from now
        // starts a 600 s countdown. A missing activityData or expressTime counts as 0, which gives
        // a negative remainder.
        if (lastSeconds > 0) {
            subtitleView.visibility = VISIBLE
            countdownView.visibility = VISIBLE
            countdownView.doCountdown(lastSeconds) { countFinishCallback() }
        } else {
            // A deadline that has already passed or is missing reports completion at once; in
            // TaskV3View that callback hides the whole card.
            countFinishCallback()
        }
        // 标题是否显示
        titleView.visibleOrInvisible(model.activityData?.title)
        rootView.setOnClickListener { clickCallBack() }
        val list = model.activityData?.stepDetails
        // IntRef lets the loop lambda update the cursor end position; it stays 0 until a claimed
        // step is seen.
        val seekUntil = Ref.IntRef()
        val listSize = list?.size ?: 0
        val seekBarPadding = dp2px(6)

        // 初始化游标
        var seekBarBlankWidth = SystemUtil.getScreenWidth() - rightPadding
        // Two or fewer steps use the 70 dp left inset; more steps use 50 dp.
        val finalLeftPadding = if (listSize <= 2) {
            shortLeftPadding
        } else {
            longLeftPadding
        }
        // Three width rules by step count. With 3 px per dp and a 1080 px screen, two steps are
        // each (1080 - 210 - 54 - 30 - 45) / 2 = 370 px wide, and the seek bar is 1080 - 54 - 45 =
        // 981 px. Zero steps also land here, where coerceAtLeast(1) prevents a division by zero.
        val itemWidth: Int = if (listSize <= 2) {
            gap = dp2px(10)
            seekBarBlankWidth -= dp2px(15f)
            (SystemUtil.getScreenWidth() - finalLeftPadding - rightPadding - gap -
                    dp2px(15f)) / listSize.coerceAtLeast(1)
        } else if (listSize <= 3) {
            // Only exactly three steps reach this branch, so the divisor is 3. The screen width
            // minus the insets and the gap is split evenly.
            gap = dp2px(10)
            (SystemUtil.getScreenWidth() - finalLeftPadding - rightPadding - gap) /
                    (list?.size ?: 0)
        } else {
            // Four or more steps use a fixed dimension plus 6 dp padding on each side and may run
            // wider than the screen. The seek bar then spans all items plus the gap and the left
            // inset, so it covers the whole scroll content.
            gap = dp2px(10)
            (R.dimen.task_v3_item_width.asDimenFloat() + seekBarPadding * 2).also { v ->
                seekBarBlankWidth =
                    (listSize * v + gap).toInt() + finalLeftPadding
            }.toInt()
        }


        var isAll = true
        // Items are added in list order. The last one is flagged so an unclaimed final step gets
        // its own look.
        list?.forEachIndexed { index, it ->
            val item = PassengerRecItemView(context)
            item.bindData(it, index == list.size - 1)
            val lp = LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Only the first item gets the left inset and the rest follow flush, which is why x is
            // index * itemWidth plus the inset.
            if (index == 0) {
                lp.setMargins(finalLeftPadding, 0, 0, 0)
            }
            itemContainer.addView(item, lp)
            // 游标走到的位置
            val x = index * itemWidth + finalLeftPadding
            // 如果不是全部领取, 动态计算游标走到的位置, 以领取的位置为界限
            if (it.isGet) {
                // Each claimed step overwrites the cursor with the end of its own item. So the
                // last claimed step in list order wins, even if earlier steps are unclaimed.
                seekUntil.element = x + itemWidth - seekBar.paddingStart
            } else {
                isAll = false
            }
        }
        // 游标的padding
        if (listSize <= 3) {
            // Pushes the cursor a third of an item past the claimed item's end for three or fewer
            // steps, and a quarter for more.
            seekUntil.element +=  itemWidth / 3
        } else {
            seekUntil.element += itemWidth / 4
        }

        seekBar.visibility = VISIBLE
        seekBar.setWidth(seekBarBlankWidth)
        //不可拖拽
        seekBar.isEnabled = false
        // When every step is claimed the bar is full; otherwise progress is the cursor position
        // over the usable bar width. Example: two 370 px steps, only the first claimed,
        // paddingStart 0: 210 + 370 = 580, plus 123 gives 703; with a 981 px bar and zero seek bar
        // padding, progress is 71.
        val progress = if (isAll) {
            100
        } else {
            (if (seekUntil.element > 0) seekUntil.element * 100f else finalLeftPadding * 100f) /
                    (seekBarBlankWidth - 2 * R.dimen.task_v2_seekbar_padding.asDimenFloat())
        }.toInt()
        seekBar.progress = progress
        seekBar.progress
        // Posted so the scroll to the cursor position runs after the new items have been laid out.
        scrollView.post { scrollView.smoothScrollTo(seekUntil.element, 0) }
    }


}
