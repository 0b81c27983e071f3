/*
 * Renders a passenger task card that stays hidden until a completed or tasking state arrives, and
 * turns clicks into intents. render dispatches on the state, and the completed and tasking paths
 * both first run setGeneralView for colors, title, background and progress bar. The completed path
 * then shows the styled button, while the tasking path shows the countdown and icon. Style 0
 * selects the light look and any other value the dark one. The countdown's end emits RefreshData,
 * and clicks on the card or its button emit JumpToH5.
 */
package com.zenvinia.onecar.lorretro.component.passengertask.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.bumptech.glide.Glide
import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.onecar.base.compstate.StateView
import com.zenvinia.onecar.lorretro.component.passengertask.presenter.PassengerTaskIntent
import com.zenvinia.onecar.lorretro.utils.setTextIfPresent
import com.zenvinia.onecar.lorretro.widgets.CountdownView
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.rider.R
import com.zenvinia.sdk.widget.RoundImageView

class PassengerTaskView(private val mContext: Context) : StateView<PassengerTaskIntent, PassengerTaskState>() {
    /**
     * Inflated once; every render updates these same child views in place.
     */
    @SuppressLint("InflateParams")
    private val mView: View = LayoutInflater.from(mContext).inflate(R.layout.c_passenger_task_lorretro, null)

    init {
        // Hidden until the first completed or tasking state calls makeVisible.
        mView.visibility = View.GONE
        // Both the card root and its button send the same JumpToH5 intent.
        listOf(mView, mView.findViewById<TextView>(R.id.task_card_btn)).forEach {
            it.setOnClickListener { emitIntent(PassengerTaskIntent.JumpToH5) }
        }

        // 拦截用于placeholder的seekBar的触摸事件
        mView.findViewById<SeekBar>(R.id.task_card_seekbar).setOnTouchListener { _, _ -> true }
    }

    override fun getView(): View = mView

    override fun render(state: PassengerTaskState?) {
        renderState(state)
    }

    private fun renderState(state: PassengerTaskState?) {
        when(state) {
            is PassengerTaskState.NullDataState -> {
                // Only this state hides the card; OnRemove leaves visibility as it is.
                mView.visibility = View.GONE
            }
            is PassengerTaskState.OnRemove -> {
                // Stops the countdown started in setTaskingView; the card's visibility is left
                // unchanged.
                mView.findViewById<CountdownView>(R.id.task_card_countdown).cancelCountdown()
            }
            is PassengerTaskState.OnCompleted -> {
                setCompletedView(mView, state)
                makeVisible()
            }
            is PassengerTaskState.OnTasking -> {
                setTaskingView(mView, state)
                makeVisible()
            }
            else -> {}
        }
    }

    private fun makeVisible() {
        // Checked first so repeated renders of a visible card leave visibility untouched.
        if (mView.visibility != View.VISIBLE) {
            mView.visibility = View.VISIBLE
        }
    }

    private fun setCompletedView(view: View, completed: PassengerTaskState.OnCompleted) {
        setGeneralView(view, completed.style, completed.title, completed.bgUrl, completed.progress, completed.total)

        // 隐藏倒计时
        view.findViewById<Group>(R.id.task_card_group_countdown).visibility = View.GONE

        // 隐藏 icon 以及 icon 文案（完成时，该位置显示文案按钮）
        setIconVisibility(view, View.GONE)

        // 设置按钮文案以及样式
        if (view.findViewById<TextView>(R.id.task_card_btn).setTextIfPresent(completed.btnText)) {
            // Shown only when setTextIfPresent reports that the button text was set.
            view.findViewById<TextView>(R.id.task_card_btn).visibility = View.VISIBLE
            // Style 0 gets the light button background and light text color; any other style gets
            // the dark background with white text.
            val btnBackgroundId = if (completed.style == 0) {
                R.drawable.kf_bg_btn_task_card_light
            } else {
                R.drawable.kf_bg_btn_task_card_dark
            }
            view.findViewById<TextView>(R.id.task_card_btn).setBackgroundResource(btnBackgroundId)

            val textColor = if (completed.style == 0) {
                ResourcesHelper.a(mContext, R.color.color_task_btn_light)
            } else {
                ResourcesHelper.a(mContext, R.color.white)
            }
            view.findViewById<TextView>(R.id.task_card_btn).setTextColor(textColor)
        }
    }

    private fun setTaskingView(view: View, tasking: PassengerTaskState.OnTasking) {
        setGeneralView(view, tasking.style, tasking.title, tasking.bgUrl, tasking.progress, tasking.total)

        // 隐藏文案按钮（非完成时，该位置显示 icon 以及 icon 文案）
        view.findViewById<TextView>(R.id.task_card_btn).visibility = View.GONE

        // 设置倒计时
        if (tasking.remainTime > 0) {
            view.findViewById<Group>(R.id.task_card_group_countdown).visibility = View.VISIBLE
            // When the countdown finishes, RefreshData is emitted.
            view.findViewById<CountdownView>(R.id.task_card_countdown).startCountdown(tasking.remainTime) {
                emitIntent(PassengerTaskIntent.RefreshData)
            }
        } else {
            view.findViewById<Group>(R.id.task_card_group_countdown).visibility = View.GONE
        }

        // 设置 icon 以及 icon 文案
        if (!tasking.iconUrl.isNullOrBlank()) {
            setIconVisibility(view, View.VISIBLE)

            val placeHolder = if (tasking.style == 0) {
                R.drawable.kf_ic_psger_task_light
            } else {
                R.drawable.kf_ic_psger_task_dark
            }

            Glide.with(mContext).load(tasking.iconUrl).placeholder(placeHolder).error(placeHolder).into(view.findViewById(R.id.task_card_icon) as ImageView)
        }

        // The top text is styled through HighlightUtil and hidden when null or blank.
        val iconTopText = view.findViewById<TextView>(R.id.task_card_icon_top_text)
        if (!tasking.iconTopText.isNullOrBlank()) {
            iconTopText.text = HighlightUtil.applyStyle(tasking.iconTopText, 14, 0)
            iconTopText.visibility = View.VISIBLE
        } else {
            iconTopText.visibility = View.GONE
        }

        val iconBottomText = view.findViewById<TextView>(R.id.task_card_icon_bottom_text)
        // The bottom text is visible exactly when setTextIfPresent reports it was set.
        val result = iconBottomText.setTextIfPresent(tasking.iconBottomText)
        iconBottomText.visibility = if (result) View.VISIBLE else View.GONE
    }

    private fun setGeneralView(view: View, style: Int, title: String?, bgUrl: String?, progress: Int, total: Int) {
        // 在两套模板下需要动态变换的颜色
        val textColor = ResourcesHelper.a(mContext, if (style == 0) R.color.white else R.color.black)
        val bgColor = ResourcesHelper.a(mContext, if (style == 0) R.color.color_task_card_light else R.color.color_task_card_dark)
        view.findViewById<TextView>(R.id.task_card_title).setTextColor(textColor)
        view.findViewById<TextView>(R.id.task_card_content).setTextColor(textColor)

        // 标题
        view.findViewById<TextView>(R.id.task_card_title).setTextIfPresent(title)

        // 背景图片
        view.findViewById<RoundImageView>(R.id.task_card_img_bg).setBackgroundColor(bgColor)
        // The card color is already set as the image view's background, so it shows when bgUrl is
        // blank.
        if (!bgUrl.isNullOrBlank()) {
            Glide.with(mContext).load(bgUrl).into(view.findViewById(R.id.task_card_img_bg) as RoundImageView)
        }

        // 设置进度条（ProgressBar 的最大值为 total * 10）
        val seekbar = view.findViewById<SeekBar>(R.id.task_card_seekbar)
        seekbar.progressDrawable = mContext.getDrawable(if (style == 0) R.drawable.seekbar_psgertask_light_color else R.drawable.seekbar_psgertask_dark_color)
        // Progress and max share a ×10 scale, so 3 of 10 gives progress 30 and max 100; the
        // corrections below compute progress against seekBar.max, so they stay in these units.
        seekbar.progress = progress * 10
        seekbar.max = total * 10
        view.findViewById<TextView>(R.id.task_card_seek_text).text = String.format(ResourcesHelper.b(mContext, R.string.passenger_task_progress), progress, total)
        // 设置 seekbar 上文字位置，使其与进度值显示的位置相对应
        view.findViewById<SeekBar>(R.id.task_card_seekbar).post {
            val seekBar = view.findViewById<SeekBar>(R.id.task_card_seekbar)
            val seekBarW = seekBar.measuredWidth
            val seekTextView = view.findViewById<TextView>(R.id.task_card_seek_text)
            val seekTextW = seekTextView.measuredWidth
            val layoutParams = seekTextView.layoutParams as ConstraintLayout.LayoutParams

            // Float ratio. With total 0 it becomes Infinity when progress > 0, which places the
            // label at the right edge. With progress also 0 it becomes NaN, every comparison
            // fails, and the margin ends up 0.
            val percent = progress * 1.0f / total
            //当进度 >= 1 时，直接放到最右边
            layoutParams.marginStart = if (percent >= 1) {
                // The label's center sits on the bar's right end.
                seekBarW - seekTextW / 2
            } else {
                //当进度 > 0.5 且文字会超出 seekbar 右侧时，特殊处理
                if (percent > 0.5f && seekBarW * (1 - percent) < seekTextW / 2) {
                    val marginStart = (seekBarW - seekTextW - 16).toFloat()
                    layoutParams.marginStart = marginStart.toInt()
                    if (percent < 1) {
                        seekBar.progress = ((marginStart + seekTextW / 2) / seekBarW * seekBar.max).toInt()
                    }
                    seekTextView.layoutParams = layoutParams
                    // Returns early because the layout params were already applied here.
                    return@post
                }
                // Centers the label on the fill end: bar 300, label 40, 3 of 10 gives 90 - 20 =
                // 70.
                var startM = seekBarW * percent - seekTextW / 2

                //文字超出 seekbar 左侧时，贴左显示
                if (startM < 0) {
                    // With nonzero progress, the fill is stretched to the label's center at the
                    // left edge. For example, bar 300, label 40, 1 of 20 gives max 200 and
                    // progress 40 / 2 / 300 × 200 = 13.
                    if (percent > 0) {
                        seekBar.progress = (seekTextW * 1.0f / 2 / seekBarW * seekBar.max).toInt()
                    }
                    startM = 0f
                }
                startM
            }.toInt()

            // Reassigned so the margin change is applied to the view.
            seekTextView.layoutParams = layoutParams
        }
    }

    /**
     * Shows or hides the icon and both icon texts together.
     */
    private fun setIconVisibility(view: View, visibility: Int) {
        view.findViewById<ImageView>(R.id.task_card_icon).visibility = visibility
        view.findViewById<TextView>(R.id.task_card_icon_top_text).visibility = visibility
        view.findViewById<TextView>(R.id.task_card_icon_bottom_text).visibility = visibility
    }
}
