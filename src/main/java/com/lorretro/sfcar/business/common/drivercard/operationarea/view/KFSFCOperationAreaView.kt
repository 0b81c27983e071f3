package com.lorretro.sfcar.business.common.drivercard.operationarea.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.sdk.dp2px
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.common.drivercard.operationarea.KFSFCOperationButtonBubbleView
import com.lorretro.sfcar.business.const_.KFSFCButtonActionType
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel.ButtonListData
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService
import com.lorretro.sfcar.common.util.KFSFCOmegaHelper
import com.lorretro.sfcar.common.util.KFSFCSafeOperateUtil

/**
 * A horizontal row of operation buttons that bindData rebuilds from scratch on every call.
 */
class KFSFCOperationAreaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    var viewData: KFSFCOperationAreaViewData? = null
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL
        // Children may draw beyond their own bounds and this view's padding.
        clipChildren = false
        clipToPadding = false
    }

    private fun setBubbleTrackEvent(buttonListData: ButtonListData) {

        val orderDetailData = KFSFCOrderService.currentOrderStatus()

        // Without a current order status, the event reports an empty order id and pay_status 0.
        val orderId = orderDetailData?.oid ?: ""
        val ispaybefore = orderDetailData?.is_prepaid ?: 0

        val bubbleTag = buttonListData.bubbleTag

        val evenParams = mapOf(
            "function_name" to (buttonListData.title ?: ""),
            "order_id" to orderId,
            "pay_status" to ispaybefore,
            "bubble_txt" to bubbleTag?.text
        )

        KFSFCOmegaHelper.trackEvent("kf_sfc_dri_card_function_bubble_sw", evenParams)
    }

    private fun createButtonView(
        btnData: ButtonListData
    ): View {
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent, so the layout params passed to addView decide the size.
        val view = inflater.inflate(R.layout.kf_sfc_item_operation_btn_vertical, null)
        val tvTitle = bindButton(view, btnData)


        val bubbleTextValue = btnData.bubbleTag?.text
        // The bubble is shown and its exposure event fired only for non-blank text, once each time
        // the button is built.
        if (!bubbleTextValue.isNullOrBlank()) {
            // 气泡tag展示强跟气泡样式样式
            btnData.bubbleTag?.let {
                val tagView = view.findViewById<KFSFCOperationButtonBubbleView>(R.id.bubble_tag_view)
                tagView.setTextAndColor(bubbleTextValue, it.textColor)
                tagView.setBackgroundColor(it.bgColor)
                tagView.visibility = View.VISIBLE
                setBubbleTrackEvent(btnData)
            }
        }

        val iconView = view.findViewById<ImageView>(R.id.iv_operation)
        // MORE uses a fixed local icon at 22dp with no title; other buttons load their icon at
        // 16dp and show the title.
        if (btnData.actionType == KFSFCButtonActionType.MORE.actionName) {
            iconView.setImageResource(R.drawable.kf_sfc_ic_operation_more)
            ConstantKit.setSize(iconView, 22.dp2px(), 22.dp2px())
            tvTitle.visibility = View.GONE
        } else {
            ConstantKit.loadImage(context, btnData.icon, iconView)
            ConstantKit.setSize(iconView, 16.dp2px(), 16.dp2px())
            tvTitle.visibility = View.VISIBLE
        }
        return view
    }

    private fun bindButton(itemView: View, btnData: ButtonListData): TextView {
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_name)
        tvTitle.text = btnData.title

        if (btnData.color?.isNotEmpty() == true) {
            tvTitle.setTextColor(KFSFCSafeOperateUtil.parseColor(btnData.color))
        }

        // updateUnreadCount finds the IM button through this tag, so the two formats must match.
        itemView.tag = "operation_btn_${btnData.actionType}"
        itemView.findViewById<ViewGroup>(R.id.operation_container)?.alpha =
            if (btnData.displayType == 1) {
                0.3f
            } else {
                1f
            }
        // viewData is read at click time, so the callback from the latest bindData is used.
        itemView.setOnClickListener { viewData?.let { d -> d.clickCallback?.invoke(btnData, d.moreButtons ?: mutableListOf()) } }

        return tvTitle
    }

    fun bindData(viewData: KFSFCOperationAreaViewData) {
        // Old buttons are removed first, so repeated calls never stack rows.
        removeAllViews()
        this.viewData = viewData
        when (viewData.operationStyle) {
            OperationAreaStyle.OperationInBegunStyle, OperationAreaStyle.OperationInNotBegunStyle -> {
                dividerDrawable = ConstantKit.asDrawable(R.drawable.kf_sfc_bg_driver_tag_divider)
                dividerPadding = 13.dp2px()
                showDividers = SHOW_DIVIDER_MIDDLE
                setPadding(0, 12.dp2px(), 0, 12.dp2px())
                viewData.buttons.forEach { btnData ->
                    viewData.operationStyle.status
                    val view = createButtonView(btnData)
                    addView(
                        view,
                        LayoutParams(
                            0,
                            LayoutParams.WRAP_CONTENT,
                            if (btnData.actionType == KFSFCButtonActionType.MORE.actionName){
                                0.65f }else{
                                1f}
                        )
                    )
                }
            }

            OperationAreaStyle.OperationEndStyle -> {
                setPadding(0, 12.dp2px(), 0, 12.dp2px())
                viewData.buttons.forEach { btnData ->
                    viewData.operationStyle.status
                    val view = createButtonView(btnData)
                    // No weights here: buttons keep their natural width with 8dp side padding and
                    // are centered by gravity.
                    view.setPadding(8.dp2px(), 0, 8.dp2px(), 0)
                    addView(
                        view,
                        LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    )
                }
            }

            OperationAreaStyle.OperationInviteStyle -> {
                OperationAreaStyle.OperationInviteStyle.maxCount
                setPadding(0, 12.dp2px(), 0, 15.dp2px())
                viewData.buttons.forEach {
                    viewData.operationStyle.status
                    // The invite style uses the horizontal item layout with a fixed container
                    // width from dimens.
                    val view = LayoutInflater.from(context).inflate(R.layout.kf_sfc_item_operation_btn_horizontal, null)
                    val tvTitle = bindButton(view, it)
                    val iconView = view.findViewById<ImageView>(R.id.iv_operation)
                    val container = view.findViewById<LinearLayout>(R.id.operation_container)
                    val itemWidth: Int
                    if ( it.actionType == KFSFCButtonActionType.MORE.actionName) {
                        ConstantKit.loadImage(container.context, it.icon, R.drawable.kf_sfc_ic_operation_more_h, iconView)
                        iconView.visibility = View.VISIBLE
                        tvTitle.visibility = View.GONE
                        itemWidth = ConstantKit.asDimen(R.dimen.kf_sfc_driver_card_btn_more_width)
                    } else {
                        ConstantKit.loadImage(container.context, it.icon, iconView)
                        iconView.visibility = View.VISIBLE
                        itemWidth = ConstantKit.asDimen(R.dimen.kf_sfc_driver_card_btn_width_def)
                    }
                    ConstantKit.setWidth(container, itemWidth)
                    addView(
                        view,
                        LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    )
                }
            }
            else -> {

            }
        }
    }


    fun updateUnreadCount(unreadCount: String?) {
        // Every child tagged as IM is updated; if no IM button was bound, nothing changes.
        for (index in 0 until childCount) {
            val operationView = getChildAt(index)
            if (operationView.tag == "operation_btn_${KFSFCButtonActionType.IM.actionName}") {
                operationView.findViewById<TextView>(R.id.operation_unread_red_dot)?.let {
                    it.visibleOrGone(unreadCount)
                }
            }
        }
    }
}
