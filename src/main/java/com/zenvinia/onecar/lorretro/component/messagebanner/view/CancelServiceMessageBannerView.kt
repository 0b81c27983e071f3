/*
 * Builds a cancellation message banner from one inflated layout. The child views are looked up
 * once at construction and then filled in by the MessageViewAdapter overrides. Callers push data
 * in through setters such as setMsgTitle, setSubTitle, setAddress and setRecallBtn, and each
 * setter shows or hides only its own views. The stored close callback is shared state, so
 * setCallback should run before setRecallBtn, because the recall buttons receive whatever callback
 * is stored at that moment. The title description and the discount label take turns in one slot:
 * showing either one hides the other.
 */
package com.zenvinia.onecar.lorretro.component.messagebanner.view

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
import com.zenvinia.sdk.openH5
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.IComponent
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.DiscountTag
import com.zenvinia.onecar.lorretro.component.messagebanner.model.NewBannerModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.ConstantKit.highLight
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.onecar.utils.WindowUtil
import com.zenvinia.onecar.utils.renderRichTextUiStyle
import com.zenvinia.sdk.dp2px
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.travel.psnger.model.response.CarOrder
import com.kf.universal.pay.onecar.widget.DiscountLabelView

class CancelServiceMessageBannerView(val mContext: Context) : MessageViewAdapter() {
    private var closeCallback: MessageViewAdapter.ClosePageCallBack? = null
    /**
     * Inflated with a null parent, so the root's layout_* attributes are not applied until a
     * caller attaches the view returned by getView.
     */
    private val rootView: View = LayoutInflater.from(mContext).inflate(R.layout.c_cancel_message_banner, null)
    private val titleContainer: LinearLayout = rootView.findViewById(R.id.msg_title_container)
    private val titleView: TextView = rootView.findViewById(R.id.msg_title)
    private val subtitleView: TextView = rootView.findViewById(R.id.message_banner_subtitle)
    private val titleDescView: TextView = rootView.findViewById(R.id.msg_title_desc)
    private val addressLayout: View = rootView.findViewById(R.id.message_banner_address_layout)
    private val startPointView: TextView = rootView.findViewById(R.id.message_banner_start_point)
    val startLayout: LinearLayout = rootView.findViewById(R.id.start)
    val endLayout: LinearLayout = rootView.findViewById(R.id.end)
    private val endPointView: TextView = rootView.findViewById(R.id.message_banner_end_point)
    val endPointExpand: ImageView = rootView.findViewById(R.id.end_point_expand)
    val endPointFold: ImageView = rootView.findViewById(R.id.end_point_fold)
    private val rightBtnIcon: ImageView = rootView.findViewById(R.id.right_btn)
    private val recallBtn: MessageBannerRecallBtn = rootView.findViewById(R.id.btn_view)

    /**
     * Created lazily on the first showTitleDescTag call and reused after that; it is null until
     * then, hence the safe call in showMsgTitleDesc.
     */
    private var discountLabelView: DiscountLabelView? = null

    companion object {
        const val CALL_RETURN = 1
        const val CALL_ONCEAGAIN = 2
    }

    override fun getView(): View {
        return rootView
    }

    override fun inflateComponentStub(componentName: String?): IComponent<*, *>? {
        return null;
    }

    override fun hideRightIcon() {
        rightBtnIcon.visibility = View.GONE
    }

    override fun setMsgTitle(title: String?) {
        // A null or empty title leaves the previous title text in place rather than clearing it.
        title?.let {
            if (!TextUtils.isEmpty(it)) {
                titleView.highLight(it)
            }
        }
    }

    override fun showRightIcon(iconUrl: String?) {
        rightBtnIcon.visibility = View.VISIBLE
        ConstantKit.loadImage(mContext, iconUrl, rightBtnIcon)
    }

    override fun setSubTitle(subTitle: String?) {
        KotlinUtils.setTextIfEmptyGone(subtitleView, subTitle)
        // Visibility is also set explicitly here, and for a non-empty subtitle the text is then
        // rendered again through highLight, which runs last.
        subtitleView.visibility = if (subTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!subTitle.isNullOrEmpty()) {
            subtitleView.highLight(subTitle)
        }
    }

    override fun hideMsgTitleDesc() {
        titleDescView.visibility = View.GONE
    }

    override fun showMsgTitleDesc(titleDesc: NewBannerModel.TravelInfo.TitleDesc?) {
        // The discount label shares the title slot, so it is hidden whenever a text description is
        // shown.
        discountLabelView?.visibility = View.GONE
        renderRichTextUiStyle(titleDesc?.text, isBold = true) {
            titleDescView.visibleOrGone(it)
        }
        titleDescView.textAlignment = View.TEXT_ALIGNMENT_CENTER

        // The literal string "null" counts as a missing URL, so a serialized null installs no
        // click listener. A listener set by an earlier call stays attached when the new URL is
        // missing.
        if (!titleDesc?.ruleUrl.isNullOrEmpty() && titleDesc?.ruleUrl != "null") {
            titleDescView.setOnClickListener(
                View.OnClickListener { titleDesc?.ruleUrl?.let { mContext.openH5(it) } }
            )
        }

        // The same "null" guard applies to the colour. With no else branch, an earlier background
        // is kept. Color.parseColor throws IllegalArgumentException for a string it cannot parse,
        // such as "#12".
        if (!titleDesc?.bgColor.isNullOrEmpty() && titleDesc?.bgColor != "null") {
            val gd = GradientDrawable()
            gd.setColor(Color.parseColor(titleDesc?.bgColor)) //背景颜色
            gd.setCornerRadius(dp2px(8).toFloat()) //corner radius 圆角的半径
            gd.setStroke(dp2px(0.5), Color.WHITE)
            titleDescView.background = gd
        }
    }

    override fun setAddress(startAddress: String?, endAddress: String?) {
        // Both addresses are required. If either is null, the address row keeps its previous
        // visibility and text.
        if (startAddress == null || endAddress == null) return
        addressLayout.visibility = View.VISIBLE
        // Each address may use half of the window width left after reserving 143 dp. For example,
        // a 1080 px window at 3x density gives (1080 - 429) / 2 = 325 px each. coerceAtLeast stops
        // the result from going negative on narrow windows.
        val maxWidth =
            ((WindowUtil.getWindowWidth(mContext) - dp2px(143)).coerceAtLeast(0)) / 2
        // The max widths are applied in a posted runnable, so they take effect on a later
        // main-thread pass, after the text below has been set.
        rootView.post {
            startPointView.maxWidth = maxWidth
            endPointView.maxWidth = maxWidth
        }
        startPointView.text = startAddress
        endPointView.text = endAddress
    }

    override fun setCallback(callback: MessageViewAdapter.ClosePageCallBack?) {
        closeCallback = callback
    }

    override fun setMessage(title: String?, subInfo: NewBannerModel.KFTravelSubInfo?) {
        setMsgTitle(title)
    }

    override fun setRecallBtn(order: CarOrder?) {
        val btnList = order?.endMessageBtnModels
        if (btnList.isNullOrEmpty()) return
        // At least two buttons are required. With only one button the method returns and the
        // recall row stays hidden. Only the first two entries are checked, but the full list is
        // passed on.
        val firstList = if (btnList.size >= 2) {
            btnList.subList(0, 2)
        } else {
            return
        }
        // A null item or a null title among the first two also aborts. For example, [A, B with a
        // null title, C] shows nothing.
        if (firstList.first()?.title == null || firstList.last()?.title == null) return
        recallBtn.visibility = View.VISIBLE
        // Passes the callback stored at this moment. A later setCallback changes only the field,
        // not what these buttons received.
        recallBtn.updateRecallButtons(btnList, closeCallback)
    }

    override fun showTitleDescTag(titleDescTag: DiscountTag) {
        super.showTitleDescTag(titleDescTag)
        if (discountLabelView == null) {
            discountLabelView = DiscountLabelView(mContext)
        }
        discountLabelView?.apply {
            // A null tag text becomes an empty label rather than an error.
            setTextAndColor(titleDescTag.text ?: "", titleDescTag.textColor, true)
            setBackgroundAndBorderColors(titleDescTag.textBgColors, titleDescTag.textBorderColor)
            setDiscountLabelIcon(titleDescTag.icon)
            // The label is added only once, at index 1, after titleContainer's first child. Later
            // calls only refresh its text, colours and icon.
            if (titleContainer.indexOfChild(this) == -1) {
                titleContainer.addView(
                    this, 1, LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        marginStart = dp2px(7)
                        gravity = Gravity.CENTER_VERTICAL
                    }
                )
            }
        }
        // The text description is hidden because the label takes its place.
        hideMsgTitleDesc()
    }
}
