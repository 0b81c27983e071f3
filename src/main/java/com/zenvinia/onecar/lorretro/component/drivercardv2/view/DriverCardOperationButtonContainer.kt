package com.zenvinia.onecar.lorretro.component.drivercardv2.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.LinearLayout.LayoutParams as LP
import android.widget.TextView
import com.didi.sdk.util.SystemUtil
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.drivercardv2.OperationButtonProcessor
import com.zenvinia.onecar.lorretro.component.drivercardv2.presenter.BaseDriverCardPresenter
import com.zenvinia.onecar.lorretro.component.drivercardv2.presenter.DriverCardEndServicePresenter
import com.zenvinia.onecar.lorretro.component.drivercardv2.presenter.DriverCardInServicePresenter
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.KotlinKit
import com.zenvinia.onecar.navigation.KFPageVersionManager
import com.zenvinia.sdk.dp2px
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail

/**
 * 聚合操作按钮 view，包含接驾、行程中、结束等等
 */
class DriverCardOperationButtonContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var operationStatus = 0
    var mButtonProcessor: OperationButtonProcessor? = null

    companion object {
        const val mBtnCountPickUp = 4
        const val mBtnCountInTrip = 6
        const val mBtnCountEndPay = 4
        const val mBtnCountEndNotPay = 4
        const val mBtnCountCancel = 4
    }

    init {
        inflate(context, R.layout.dialog_incar_pay, this)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL
        clipChildren = false
        clipToPadding = false
    }

    /**
     * 按状态更新底部操作按钮
     */
    fun updateOperationButton(
        status: Int, operationButtons: List<DTSDKOrderDetail.DriverCardButton>?
    ) {
        operationStatus = status
        removeAllViews()
        when (status) {
            // 接驾中
            0 -> {
                val extraReplace = operationButtons?.size ?: 0 > mBtnCountPickUp
                val isMore = if (extraReplace) {
                    operationButtons!![3].id == 99
                } else {
                    false
                }
                val width =
                    ConstantKit.asDimenFloat(R.dimen.driver_card_operation_def_width)
                val totalMargin =
                    ConstantKit.asDimenFloat(R.dimen.driver_card_operation_total_margin)
                // 屏幕放不下时使用不带图标的窄按钮
                val tooWideToShow = (width + totalMargin > SystemUtil.getScreenWidth()) && isMore
                val buttons: List<DTSDKOrderDetail.DriverCardButton> = when {
                    !operationButtons.isNullOrEmpty() -> {
                        when {
                            operationButtons.size > mBtnCountPickUp -> {
                                if (isMore) {
                                    operationButtons.subList(0, mBtnCountPickUp)
                                } else {
                                    operationButtons.subList(0, 2)
                                }
                            }
                            else -> {
                                operationButtons
                            }
                        }
                    }
                    else -> {
                        DriverCardInServicePresenter.mDefButtonsPickUp
                    }
                }
                buttons.forEach {
                    val root = View.inflate(context, R.layout.v_operation_btn_pick_up, null)
                    val tvName = bindButton(root, it, 0)
                    it.borderColor?.takeIf { it.isNotBlank() }?.let { color ->
                        runCatching {
                            val colorValue = Color.parseColor(color)
                            root.findViewById<ViewGroup>(R.id.operation_container)
                                .background?.let { bg ->
                                    if (bg is GradientDrawable) {
                                        bg.setStroke(2, colorValue)
                                    }
                                }
                        }
                    }
                    val ivOperation = root.findViewById<ImageView>(R.id.iv_operation)
                    val operationContainer: LinearLayout =
                        root.findViewById(R.id.operation_container)
                    val containerWidth: Int
                    if (it.id == 99) {
                        ConstantKit.loadImage(
                            operationContainer.context,
                            it.icon,
                            R.drawable.icon_driver_card_more_h,
                            ivOperation
                        )
                        ivOperation.visibility = View.VISIBLE
                        tvName.visibility = View.GONE
                        containerWidth =
                            ConstantKit.asDimen(R.dimen.driver_card_btn_more_width)
                    } else if (tooWideToShow) {
                        ivOperation.visibility = View.GONE
                        containerWidth =
                            ConstantKit.asDimen(R.dimen.driver_card_btn_width_small)
                    } else {
                        val id =
                            BaseDriverCardPresenter.mOperationButtonDefaultInfo[it.id]?.second
                                ?: 0
                        ConstantKit.loadImage(
                            operationContainer.context, it.icon, id, ivOperation
                        )
                        ivOperation.visibility = View.VISIBLE
                        containerWidth = ConstantKit.asDimen(R.dimen.driver_card_btn_width_def)
                    }
                    ConstantKit.setWidth(operationContainer, containerWidth)
                    addView(root, LP(LP.WRAP_CONTENT, LP.WRAP_CONTENT))
                }
                setPadding(0, dp2px(12), 0, dp2px(15))
            }
            // 行程中
            1 -> {
                dividerDrawable = ConstantKit.asDrawable(R.drawable.bg_driver_tag_divider)
                dividerPadding = dp2px(13)
                showDividers = SHOW_DIVIDER_MIDDLE
                val buttons = when {
                    !operationButtons.isNullOrEmpty() -> {
                        when {
                            operationButtons.size > mBtnCountInTrip -> {
                                operationButtons.subList(0, mBtnCountInTrip - 1)
                            }
                            else -> {
                                operationButtons
                            }
                        }
                    }
                    else -> {
                        DriverCardInServicePresenter.mDefButtonsInTrip
                    }
                }
                buttons.forEach {
                    addView(
                        createButtonView(it, 1),
                        LP(0, LP.WRAP_CONTENT, if (it.id == 99) 0.65f else 1f)
                    )
                }
                setPadding(0, dp2px(12), 0, dp2px(12))
            }
            // 已支付
            3 -> {
                val buttons = if (KFPageVersionManager.isEndPageNewVersion()) {
                    operationButtons?.filter { it.id != 29 }
                } else {
                    operationButtons
                }.let {
                    when {
                        it.isNullOrEmpty() -> DriverCardEndServicePresenter.mDefButtonsEndPay
                        it.size > mBtnCountEndPay -> it.subList(0, mBtnCountEndPay - 1)
                        else -> it
                    }
                }
                buttons.forEach {
                    addView(
                        createButtonView(it, 3),
                        LP(0, LP.WRAP_CONTENT, if (it.id == 99) 0.65f else 1f)
                    )
                }
                setPadding(0, dp2px(12), 0, dp2px(12))
            }
            // 已取消
            6 -> {
                val buttons = when {
                    operationButtons.isNullOrEmpty() -> {
                        DriverCardEndServicePresenter.mDefButtonsCanceled
                    }
                    operationButtons.size > mBtnCountCancel -> {
                        operationButtons.subList(0, mBtnCountCancel - 1)
                    }
                    else -> {
                        operationButtons
                    }
                }
                buttons.forEach {
                    addView(
                        createButtonView(it, 6),
                        LP(0, LP.WRAP_CONTENT, if (it.id == 99) 0.65f else 1f)
                    )
                }
                setPadding(0, dp2px(12), 0, dp2px(12))
            }
            // 未支付
            5 -> {
                val buttons = when {
                    operationButtons.isNullOrEmpty() -> {
                        DriverCardEndServicePresenter.mDefButtonsEndNotPay
                    }
                    operationButtons.size > mBtnCountEndNotPay -> {
                        operationButtons.subList(0, mBtnCountEndNotPay - 1)
                    }
                    else -> {
                        operationButtons
                    }
                }
                buttons.forEach {
                    addView(
                        createButtonView(it, 5),
                        LP(0, LP.WRAP_CONTENT, if (it.id == 99) 0.65f else 1f)
                    )
                }
                setPadding(0, dp2px(12), 0, dp2px(12))
            }
            else -> {

            }
        }
    }

    private fun createButtonView(it: DTSDKOrderDetail.DriverCardButton, state: Int): View {
        return if (state == 1) {
            View.inflate(context, R.layout.v_operation_btn_trip, null)
        } else {
            View.inflate(context, R.layout.v_operation_btn_end_not_pay, null)
        }.apply {
            val nameView = bindButton(this, it, state)
            val ivOperation: ImageView = this.findViewById(R.id.iv_operation)
            if (it.id == 99) {
                ivOperation.setImageResource(R.drawable.icon_driver_card_more_v)
                ConstantKit.setSize(ivOperation, dp2px(22), dp2px(22))
                nameView.visibility = View.GONE
            } else {
                //加载图片
                ConstantKit.loadImage(
                    this@DriverCardOperationButtonContainer.context, it.icon, BaseDriverCardPresenter.mOperationButtonDefaultInfo[it.id]?.second ?: 0, ivOperation
                )
                ConstantKit.setSize(ivOperation, dp2px(16), dp2px(16))
                nameView.visibility = View.VISIBLE
            }
        }
    }

    private fun bindButton(
        root: View, it: DTSDKOrderDetail.DriverCardButton, state: Int
    ): TextView {
        val visibleName =
            it.name?.takeIf { it.isNotBlank() } ?: BaseDriverCardPresenter.mOperationButtonDefaultInfo[it.id]?.first?.let {
                ConstantKit.asString(it)
            }
        val tvName: TextView = root.findViewById(R.id.tv_name)
        tvName.text = visibleName
        if (it.id == 20) {
            tvName.setTextColor(ConstantKit.asColor(R.color.kf_pink_dark))
        } else {
            runCatching {
                tvName.setTextColor(Color.parseColor(it.color))
            }
        }
        val bubbleView: OperationButtonBubbleView = root.findViewById(R.id.bubble_view)
        if (!it.bubble?.text.isNullOrBlank() && !DriverCardInServicePresenter.isButtonBubbleShowed(
                it.id,
                state
            )
        ) {
            bubbleView.setTextAndColor(it.bubble?.text!!, it.bubble?.textColor)
            bubbleView.setBackgroundColor(it.bubble?.bgColor)
            bubbleView.visibility = View.VISIBLE
            KotlinKit.asTrackEvent(
                "kf_dri_card_function_bubble_sw",
                mapOf(
                    "function_name" to visibleName,
                    "function_level" to 1,
                    "bubble_txt" to it.bubble?.text
                )
            )
        } else {
            bubbleView.visibility = View.GONE
        }
        root.tag = "operation_btn_${it.id}"
        root.alpha = if (it.displayType == 1) 0.3f else 1f
        root.setOnClickListener { view ->
            // 点击埋点
            KotlinKit.asTrackEvent(
                "kf_dri_card_function_ck", mapOf(
                    "function_name" to visibleName
                )
            )
            // 点击后隐藏气泡
            bubbleView.visibility = View.GONE
            mButtonProcessor?.onHandleClick(view.context, it, 1)
        }
        return tvName
    }

    fun updateUnreadMsgCount(countStr: String?) {
        if (operationStatus == 1) {
            return
        }
        for (i in 0 until childCount) {
            val v = getChildAt(i)
            val tag = v.tag as? String
            if (tag == "operation_btn_5") {
                val tvUnread = v.findViewById<TextView>(R.id.tv_red_dot) ?: continue
                if (countStr.isNullOrBlank()) {
                    tvUnread.visibility = View.GONE
                } else {
                    tvUnread.text = countStr
                    tvUnread.visibility = View.VISIBLE
                }
            }
        }
    }

}
