/*
 * Shows the prepay popup. initView binds the title, subtitle, styled amount, explanation, a brand
 * list and a discount card from the model, and wires the pay button. A tap on pay calls
 * PrepayHelper with outTradeId and a PrepayPayCallback that holds this dialog, so a successful
 * payment reaches paySuccessCallback. Each list gets its own adapter and vertical layout manager,
 * and is hidden when its source list is null.
 */
package com.lorretro.sfcar.business.waitservice.prepay.view

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.util.TextUtil
import com.didi.sdk.view.SimplePopupBase
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.utils.HighlightUtil
import com.kf.universal.pay.onecar.util.setNotNullOrBlank
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.waitservice.prepay.model.KFSFCPrepayModel
import com.lorretro.sfcar.business.waitservice.prepay.util.PrepayHelper
import com.lorretro.sfcar.common.widget.KFSFCButton

/**
 * paySuccessCallback defaults to a no-op, so a dialog built without it still lets the user pay but
 * does nothing afterwards.
 */
class KFSFCPrepayDialog(
    private val model: KFSFCPrepayModel?,
    val paySuccessCallback: () -> Unit = {},
) : SimplePopupBase() {

    // 控件
    private var title: TextView? = null
    // These views are nullable and filled only in initView, so every access uses a safe call.
    private var subtitle: TextView? = null
    private var price: TextView? = null
    private var priceContent: TextView? = null
    private var cpList: RecyclerView? = null /*cp*/
    private var couponCard: CardView? = null /*盘子布局CardView*/
    private var couponLayout: ConstraintLayout? = null /*盘子标题布局*/
    private var couponTitle: TextView? = null /*盘子标题*/
    private var couponList: RecyclerView? = null /*盘子列表*/
    private var payButton: KFSFCButton? = null

    override fun getLayout(): Int {
        return R.layout.kf_sfc_prepay_view
    }

    override fun initView() {
        // Closing only dismisses the popup, and no pay callback fires.
        val closeIv = mRootView.findViewById<ImageView>(R.id.prepay_close)
        closeIv?.setOnClickListener {
            dismiss()
        }
        title = mRootView.findViewById(R.id.prepay_title)
        subtitle = mRootView.findViewById(R.id.prepay_subtitle)
        price = mRootView.findViewById(R.id.prepay_price)
        priceContent = mRootView.findViewById(R.id.prepay_price_content)
        cpList = mRootView.findViewById(R.id.prepay_cp_list)
        couponCard = mRootView.findViewById(R.id.prepay_coupon_card_view)
        couponLayout = mRootView.findViewById(R.id.prepay_coupon_layout)
        couponTitle = mRootView.findViewById(R.id.item_coupon_title)
        couponList = mRootView.findViewById(R.id.prepay_coupon_list)
        payButton = mRootView.findViewById(R.id.prepay_btn)

        // When model or its data is null, this block is skipped, leaving layout defaults and only
        // the close button wired.
        model?.data?.let {
            title.setNotNullOrBlank(it.title)
            subtitle.setNotNullOrBlank(it.subTitle)
            price.setNotNullOrBlank(
                HighlightUtil.applyStyle(
                    it.payInfo?.amountText,
                    40, ConstantKit.getColor(R.color.color_000535)
                )
            )
            priceContent.setNotNullOrBlank(it.payInfo?.explain)

            val couponDetail = it.discountDetail
            // The card is hidden only when the title is empty and details is null or empty. For
            // example, an empty title with one detail, or a title with no details, keeps it
            // visible.
            val isCouponEmpty = TextUtil.isEmpty(couponDetail?.title) &&
                    (couponDetail?.details?.isEmpty() ?: true)
            if (isCouponEmpty) {
                couponLayout?.visibility = View.GONE
                couponCard?.visibility = View.GONE
            } else {
                couponLayout?.visibility = View.VISIBLE
                couponCard?.visibility = View.VISIBLE
            }
            // The title is set whichever branch ran above, so it is filled even while its layout
            // is hidden.
            couponTitle.setNotNullOrBlank(it.discountDetail?.title)

            payButton?.setTitle(it.payInfo?.buttonText)
            // The listener ignores its view argument and uses the captured data object. It casts
            // the root view's context to Activity and creates a new PrepayPayCallback on each tap.
            payButton?.setOnClickListener { _ ->
                PrepayHelper.openPrepayActivity(mRootView?.context as Activity, it.outTradeId, PrepayPayCallback(this))
            }

            /*相关盘子*/
            val brands = it.cpList
            // A list that is non-null but empty still shows the RecyclerView, just with no rows.
            if (brands != null) {
                cpList?.visibility = View.VISIBLE
                cpList?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                val adapter = KFSFCPrepayCPAdapter(context, brands)
                cpList?.adapter = adapter
            } else {
                cpList?.visibility = View.GONE
            }

            /*优惠列表*/
            val couponDetails = it.discountDetail?.details
            // This check is separate from isCouponEmpty. With a title but null details, the card
            // shows while this list stays hidden.
            if (couponDetails != null) {
                couponList?.visibility = View.VISIBLE
                couponList?.layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                val adapter = KFSFCPrepayCouponAdapter(context, couponDetails)
                couponList?.adapter = adapter
            } else {
                couponList?.visibility = View.GONE
            }
        }
    }
}
