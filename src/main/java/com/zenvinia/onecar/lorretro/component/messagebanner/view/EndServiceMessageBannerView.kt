/*
 * Renders the end-of-service message banner from one inflated layout. The overridden
 * MessageViewAdapter calls fill in its title, an optional discount tag or rich-text description,
 * the start/end address row, a right icon and the recall button row. The discount label and the
 * title description share the title row. Each of their show methods hides the other, so whichever
 * was called last stays visible. The close-page callback is only stored here and is handed to the
 * recall row inside setRecallBtn, so setCallback must be called before setRecallBtn for button
 * taps to reach it.
 */
package com.zenvinia.onecar.lorretro.component.messagebanner.view

import com.zenvinia.onecar.lorretro.utils.ConstantKit

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.sdk.app.initialize.track.DimenUtils
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.IComponent
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.DiscountTag
import com.zenvinia.onecar.lorretro.component.messagebanner.model.NewBannerModel
import com.zenvinia.onecar.lorretro.utils.loadImage
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.onecar.utils.WindowUtil
import com.zenvinia.onecar.utils.renderRichTextUiStyle
import com.zenvinia.sdk.dp2px
import com.zenvinia.sdk.openH5
import com.zenvinia.travel.psnger.model.response.CarOrder
import com.kf.universal.pay.onecar.widget.DiscountLabelView
import kotlin.math.max

class EndServiceMessageBannerView(val mContext: Context) : MessageViewAdapter() {

    /**
     * Inflated without a parent, so the caller places getView() in its own container. Kotlin
     * initializes properties in declaration order, so this must stay above the findViewById fields
     * that read from it.
     */
    private val rootView: View = LayoutInflater.from(mContext).inflate(R.layout.c_end_message_banner, null)
    override fun getView(): View {
        return rootView
    }

    private val msgTitleContainer: LinearLayout = rootView.findViewById<LinearLayout>(R.id.msg_title_container)
    private val msgTitle: TextView = rootView.findViewById<TextView>(R.id.msg_title)
    private val msgTitleDesc: TextView = rootView.findViewById<TextView>(R.id.msg_title_desc)

    private val addressLayout: View = rootView.findViewById<View>(R.id.message_banner_address_layout)
    private val startPoint: TextView = rootView.findViewById<TextView>(R.id.message_banner_start_point)
    private val start: LinearLayout = rootView.findViewById<LinearLayout>(R.id.start)
    private val end: LinearLayout = rootView.findViewById<LinearLayout>(R.id.end)
    private val endPoint: TextView = rootView.findViewById<TextView>(R.id.message_banner_end_point)
    private val endPointExpand: ImageView = rootView.findViewById<ImageView>(R.id.end_point_expand)
    private val endPointFold: ImageView = rootView.findViewById<ImageView>(R.id.end_point_fold)

    private val rightIcon: ImageView = rootView.findViewById<ImageView>(R.id.right_btn)
    private val recallBtn: MessageBannerRecallBtn = rootView.findViewById<MessageBannerRecallBtn>(R.id.btn_view)

    private var callback: ClosePageCallBack? = null
    /**
     * Created lazily on the first showTitleDescTag call and reused after that. It stays null if
     * only showMsgTitleDesc is used.
     */
    var discountLabel: DiscountLabelView? = null

    override fun showTitleDescTag(titleDescTag: DiscountTag) {
        super.showTitleDescTag(titleDescTag)

        if (discountLabel == null) discountLabel = DiscountLabelView(mContext)

        // Text, colours and icon are refreshed on every call, but the label is inserted only once:
        // the index check returns early when it is already a child. Index 1 places it right after
        // the container's first child.
        discountLabel?.let { label ->
            label.setTextAndColor(titleDescTag.text ?: "", titleDescTag.textColor, true)
            label.setBackgroundAndBorderColors(titleDescTag.textBgColors, titleDescTag.textBorderColor)
            label.setDiscountLabelIcon(titleDescTag.icon)

            if (msgTitleContainer.indexOfChild(label) != -1) return@let

            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            lp.marginStart = DimenUtils.dpToPx(7, 0.5f).toInt()
            lp.gravity = Gravity.CENTER_VERTICAL
            msgTitleContainer.addView(label, 1, lp)
        }
        // The tag takes the place of the text description; showMsgTitleDesc does the reverse by
        // hiding this label.
        hideMsgTitleDesc()
    }

    companion object {
        /**
         * Call types that MessageBannerRecallBtn passes to ClosePageCallBack.closePage when a
         * recall button is tapped.
         */
        const val CALL_RETURN = 1
        const val CALL_ONCEAGAIN = 2
    }

    override fun hideMsgTitleDesc() {
        msgTitleDesc.visibility = View.GONE
    }

    override fun setAddress(startAddress: String?, endAddress: String?) {
        // When either address is null nothing changes, so the address row keeps whatever
        // visibility it already had.
        if (startAddress != null && endAddress != null) {
            addressLayout.visibility = View.VISIBLE
            // Each side gets half of the window width minus 143dp, floored at 0 so a narrow window
            // cannot produce a negative width. For example, a 1080px window at density 3 gives
            // (1080 - 429) / 2 = 325px per side.
            val limitWidth = max(WindowUtil.getWindowWidth(mContext) - dp2px(143), 0) / 2
            val limitRunnable = Runnable {
                val startParams = this.start.layoutParams as LinearLayout.LayoutParams
                startParams.width = limitWidth
                val endParams = this.end.layoutParams as LinearLayout.LayoutParams
                endParams.width = limitWidth
            }
            // Posted to the view's message queue, so the widths are written after this call
            // returns rather than immediately.
            rootView.post(limitRunnable)
            startPoint.text = startAddress
            endPoint.text = endAddress
        }
    }

    override fun setCallback(callback: ClosePageCallBack?) {
        this.callback = callback
    }

    /**
     * Only the title is used; subInfo is not read by this banner.
     */
    override fun setMessage(title: String?, subInfo: NewBannerModel.KFTravelSubInfo?) {
        setMsgTitle(title)
    }

    override fun setMsgTitle(title: String?) {
        // A null or empty title is ignored, leaving the previous title in place.
        if (!TextUtils.isEmpty(title)) {
            msgTitle.text = title
        }
    }

    override fun setRecallBtn(order: CarOrder?) {
        val list = order?.endMessageBtnModels
        // Needs at least two models, and both of the first two must carry a title; otherwise the
        // recall row keeps its current visibility. The whole list is then passed on, so every
        // model becomes a button, not just the first two.
        if (list.isNullOrEmpty() || list.size < 2) return
        val list2 = list.subList(0, 2)
        val callRetrun = list2[0]
        val callOnceAgain = list2[1]

        if (callRetrun?.title == null || callOnceAgain?.title == null) return

        recallBtn.visibility = View.VISIBLE
        recallBtn.updateRecallButtons(list, callback)

    }

    override fun showMsgTitleDesc(titleDesc: NewBannerModel.TravelInfo.TitleDesc?) {
        // Hides the discount tag so the text description takes its place in the title row.
        discountLabel?.visibility = View.GONE
        renderRichTextUiStyle(text = titleDesc?.text, allowEllipsis = true) {
            msgTitleDesc.visibleOrGone(it)
        }
        msgTitleDesc.textAlignment = View.TEXT_ALIGNMENT_CENTER
        // A link is attached only for a non-empty URL that is not the literal string "null".
        // Otherwise any listener set by an earlier call remains.
        if (!titleDesc?.ruleUrl.isNullOrEmpty() && titleDesc?.ruleUrl != "null") {
            msgTitleDesc.setOnClickListener(
                View.OnClickListener { titleDesc?.ruleUrl?.let { mContext.openH5(it) } }
            )
        }
        if (!titleDesc?.bgColor.isNullOrEmpty() && titleDesc?.bgColor != "null") {
            val msgDescStyle = GradientDrawable()
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // bgColor must be a valid colour string such as #RRGGBB.
            msgDescStyle.setColor(Color.parseColor(titleDesc?.bgColor ?: ""))
            msgDescStyle.cornerRadius = DimenUtils.dpToPx(8, 0.5f).toInt().toFloat()
            val strokeNumber: Number = 0.5
            // strokeNumber is fixed at 0.5, so the zero branch is never taken. The border is
            // always a white line of 0.5dp converted with toInt().
            val strokeWidth = if (strokeNumber == 0) 0f else DimenUtils.dpToPx(strokeNumber.toFloat(), 0.5f)
            msgDescStyle.setStroke(strokeWidth.toInt(), Color.WHITE)
            msgTitleDesc.background = msgDescStyle
        }
    }

    override fun showRightIcon(iconUrl: String?) {
        // The icon becomes visible before its image is requested, so it takes up space whatever
        // loadImage does.
        rightIcon.visibility = View.VISIBLE
        ConstantKit.loadImage(mContext, iconUrl, rightIcon)
    }

    override fun hideRightIcon() {
        rightIcon.visibility = View.GONE
    }

    override fun inflateComponentStub(componentName: String?): IComponent<*, *>? {
        // This banner hosts no sub-components, so no stub is inflated.
        return null
    }
}
