/*
 * Shows a vertical list of fee and deduction items. Each item gets one of two row layouts: a
 * grouped row when its unionList is non-empty, a single row otherwise. bindData stores the tap
 * callback and the list, then attaches the adapter. Holders bind each item, log a display event on
 * every bind, and pass row taps to the callback with either a deduction id or a URL. Selection
 * changes also go out as intents on publishSubject, which must be set before binding for them to
 * be sent. A shared goodsView is moved into the row of any item whose channel is 110.
 */
package com.kf.universal.pay.onecar.view.kf

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.payment.sign.utils.ConstantKit
import com.kf.universal.base.log.LogUtil
import com.kf.universal.base.omega.OmegaUtils
import com.kf.universal.pay.biz.model.UniversalViewModel
import com.kf.universal.pay.onecar.R
import com.kf.universal.pay.onecar.manager.impl.UniversalMainPayIntent
import com.kf.universal.pay.onecar.view.listener.FareGuardScene
import com.kf.universal.pay.onecar.view.listener.IFareGuardClickCallback
import io.reactivex.subjects.PublishSubject

class KfPaymentCouponView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    /**
     * While this is null, addOrRemoveCouponChannelId sends nothing, though taps still reach the
     * callback.
     */
    var publishSubject: PublishSubject<UniversalMainPayIntent>? = null

    private val adapter = PaymentCouponAdapter()

    /**
     * A single View instance; a view can have only one parent, so each bind that shows it first
     * detaches it from wherever it was.
     */
    var goodsView: View? = null

    /**
     * Set in bindData. Checkbox rows pass the item's deductionId, and link rows pass a deduction
     * URL.
     */
    private var callback: ((paymentUrl: String) -> Unit)? = null

    /**
     * Logs a tap on a checkbox row, with the selection state the tap moves to.
     */
    private fun trackEventCK(it: UniversalViewModel.TotalFeeItem, isCheck: Boolean?) {
        OmegaUtils.trackEvent("kf_pay_deduction_ck",
            mutableMapOf("deduction_channel" to it.channelId,
                "deduction_status" to it.status,
                "brand_coupon_id" to it.couponId,
                "deduction_id" to it.deductionId,
                "select_status" to isCheck,
                "txt" to it.value
            ))
    }

    /**
     * Runs from onBindViewHolder, so it fires whenever a row is bound, including rebinds while
     * scrolling; a null item logs null values.
     */
    private fun trackEventSW(item: UniversalViewModel.TotalFeeItem?) {
        OmegaUtils.trackEvent("kf_pay_deduction_sw",
            mutableMapOf("deduction_channel" to item?.channelId,
                "deduction_status" to item?.status,
                "brand_coupon_id" to item?.couponId,
                "deduction_id" to item?.deductionId,
                "txt" to item?.value
            ))
    }

    /**
     * Turns a selection change into intents by channel. Channel 119 sends TimesCardID with the
     * deductionId on add and an empty string on remove. Channels 214 and 177 send
     * Add/RemoveChannelID. Any other channel sends nothing, e.g. removing a 214 item emits
     * RemoveChannelID(214) only.
     */
    private fun addOrRemoveCouponChannelId(item: UniversalViewModel.TotalFeeItem, isAdd: Boolean) {
        if (item.channelId == 119) {
            publishSubject?.onNext(UniversalMainPayIntent.TimesCardID(if (isAdd) item.deductionId else ""))
        }
        val channelId = item.channelId
        if (channelId == 214 || channelId == 177) {
            publishSubject?.onNext(
                if (isAdd) UniversalMainPayIntent.AddChannelID(channelId)
                else UniversalMainPayIntent.RemoveChannelID(channelId)
            )
        }
    }

    /**
     * Inflates one child line for a grouped row without attaching it to a parent. It sets only
     * icon, tag, name and value: no selection state or click handling.
     */
    private fun createView(item: UniversalViewModel.TotalFeeItem, context: Context): View {
        val childView = LayoutInflater.from(context).inflate(R.layout.kf_payment_union_coupon_item_view, null)
        val icon = childView.findViewById<ImageView>(R.id.item_coupon_icon)
        val title = childView.findViewById<TextView>(R.id.item_coupon_title)
        val fee = childView.findViewById<TextView>(R.id.item_coupon_fee)
        val tag = childView.findViewById<ImageView>(R.id.item_coupon_tag)

        // 显隐icon
        if (TextUtils.isEmpty(item.iconUrl)) {
            icon.visibility = View.GONE
        } else {
            icon.visibility = View.VISIBLE
            ConstantKit.loadImage(childView.context, item.iconUrl, icon)
        }
        // The tag image is loaded even when tagIcon is empty, unlike the main icon above.
        ConstantKit.loadImage(childView.context, item.tagIcon, tag)
        title.text = item.name
        fee.text = item.value
        return childView
    }

    var fareGuardClickCallback: IFareGuardClickCallback? = null

    /**
     * Rows are stacked vertically, top to bottom, with no reversal.
     */
    init {
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    /**
     * The callback is stored before the adapter is attached, so rows bound as a result already see
     * it. Attaching the adapter again on each call makes the list bind its rows anew.
     */
    fun bindData(list: List<UniversalViewModel.TotalFeeItem>, callback: (paymentUrl: String) -> Unit) {
        this.callback = callback
        adapter.setData(list)
        setAdapter(adapter)
    }

    inner class PaymentCouponAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Stays null until setData; the adapter then reports zero items.
         */
        private var data: List<UniversalViewModel.TotalFeeItem>? = null

        override fun getItemCount() = data?.size ?: 0

        /**
         * Chooses COMBINE_TYPE only when the item at this position has a non-null, non-empty
         * unionList; every other case gets OTHER_TYPE.
         */
        override fun getItemViewType(position: Int): Int {
            val isUnionList = data?.let {
                if (it[position] != null) {
                    it[position].unionList
                } else {
                    null
                }
            }
            return if (isUnionList != null && isUnionList.isNotEmpty()) {
                COMBINE_TYPE
            } else {
                OTHER_TYPE
            }
        }

        /**
         * Both holder kinds follow the same steps: fetch the item with getOrNull, bind it, then
         * log the display event.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is UnionCouponViewHolder) {
                val item = data?.getOrNull(position)
                holder.bindData(item)
                trackEventSW(item)
            } else if (holder is PaymentCouponViewHolder) {
                val item = data?.getOrNull(position)
                holder.bindData(item)
                trackEventSW(item)
            }
        }

        /**
         * The view type from getItemViewType picks the layout and holder class, so types and
         * holders always match.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val viewHolder = if (viewType == COMBINE_TYPE) {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.kf_payment_union_coupon_view, parent, false)
                UnionCouponViewHolder(view)
            } else {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.kf_payment_coupon_item_view, parent, false)
                PaymentCouponViewHolder(view)
            }
            return viewHolder
        }

        /**
         * Only swaps the list reference. The change shows because bindData reattaches the adapter
         * right after.
         */
        fun setData(list: List<UniversalViewModel.TotalFeeItem>) {
            data = list
        }
    }

    inner class PaymentCouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val goodsContainer = itemView.findViewById<FrameLayout>(R.id.item_goods_container)

        val mIcon: ImageView = itemView.findViewById(R.id.item_coupon_icon)
        val title: TextView = itemView.findViewById(R.id.item_coupon_title)
        val mIvTag: ImageView = itemView.findViewById(R.id.item_coupon_tag)
        val fee: TextView = itemView.findViewById(R.id.item_coupon_fee)
        val select: ImageView = itemView.findViewById(R.id.item_coupon_select)
        val mIvArrow: ImageView = itemView.findViewById(R.id.item_coupon_arrow)
        private val mIvGreyArrow = itemView.findViewById<ImageView>(R.id.item_coupon_grey_arrow)
        val fareGuardInfo: ImageView = itemView.findViewById(R.id.item_fare_guard_info)

        /**
         * A null item returns early, leaving the holder's earlier content and listeners as they
         * were.
         */
        fun bindData(itemData: UniversalViewModel.TotalFeeItem?) {
            if (itemData == null) {
                return
            }
            val info = itemData.info ?: ""
            if (ConstantKit.isNotNullOrEmpty(itemData.iconUrl)) {
                mIcon.visibility = View.VISIBLE
                ConstantKit.loadImage(itemView.context, itemData.iconUrl, mIcon)
            } else {
                mIcon.visibility = View.GONE
            }
            ConstantKit.loadImage(itemView.context, itemData.tagIcon, mIvTag)
            // Name and info are joined directly, with a null info treated as empty; e.g. name
            // "Coupon" and info "(x)" give "Coupon(x)".
            val title = itemData.name + info
            this.title.text = title
            fee.text = itemData.value
            val popupUrl = itemData.popupUrl
            // Holders are reused across items, so the listener is cleared when there is no popup
            // URL. Otherwise a tap could open the URL of an earlier item.
            if (!popupUrl.isNullOrBlank()) {
                fareGuardInfo.visibility = View.VISIBLE
                fareGuardInfo.setOnClickListener {
                    fareGuardClickCallback?.onFareGuardEvent(FareGuardScene.DEDUCTION_ICON_CLICK, popupUrl)
                }
            } else {
                fareGuardInfo.visibility = View.GONE
                fareGuardInfo.setOnClickListener(null)
            }
            // Checkbox rows show the select mark, hide both arrows, and report taps with the
            // deductionId.
            if (itemData.isShowDeductionCheckbox) {
                LogUtil.fi("item", itemData.name + itemData.isShowDeductionCheckbox)

                select.visibility = View.VISIBLE
                mIvArrow.visibility = View.GONE
                mIvGreyArrow.visibility = View.GONE
                fee.setTextColor(context.getColor(R.color.color_2D3347))

                val isCheck = itemData.isCouponSelected
                select.isSelected = isCheck
                // A selected item re-sends its add intent on every bind, not only when first
                // selected.
                if (isCheck) {
                    addOrRemoveCouponChannelId(itemData, true)
                }
                // The tap inverts the state captured at bind time. With isCouponSelected true,
                // newCheck is false: the tap logs false, emits the remove intent, then invokes the
                // callback with the deductionId.
                itemView.setOnClickListener {
                    val newCheck = !isCheck
                    trackEventCK(itemData, newCheck)
                    addOrRemoveCouponChannelId(itemData, newCheck)
                    callback?.invoke(itemData.deductionId)
                }
            } else {
                LogUtil.fi("item", itemData.name + itemData.isShowDeductionCheckbox)

                // INVISIBLE still reserves the select mark's space in the layout, while GONE would
                // not.
                select.visibility = View.INVISIBLE
                // Status 3 uses the grey fee color and the grey arrow; all other statuses use the
                // dark color and the normal arrow. In both cases an arrow appears only when a
                // deductionURL exists.
                if (itemData.status == 3) {
                    fee.setTextColor(context.getColor(R.color.color_91949E))
                    mIvGreyArrow.visibility = if (ConstantKit.isNotNullOrEmpty(itemData.deductionURL)) View.VISIBLE else View.GONE
                    mIvArrow.visibility = View.GONE
                } else {
                    fee.setTextColor(context.getColor(R.color.color_2D3347))
                    mIvArrow.visibility = if (ConstantKit.isNotNullOrEmpty(itemData.deductionURL)) View.VISIBLE else View.GONE
                    mIvGreyArrow.visibility = View.GONE
                }
                if (!itemData.deductionURL.isNullOrBlank()) {
                    itemView.setOnClickListener {
                        callback?.invoke(itemData.deductionURL)
                    }
                } else {
                    itemView.setOnClickListener(null)
                }
            }
            // The container is emptied first, and goodsView is detached from its previous parent,
            // because Android throws when adding a child that already has a parent.
            if (itemData.channelId == 110 && goodsView != null) {
                goodsContainer.removeAllViews()
                (goodsView?.parent as? ViewGroup)?.removeView(goodsView)
                goodsContainer.addView(goodsView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                goodsContainer.visibility = View.VISIBLE
            } else {
                goodsContainer.visibility = View.GONE
            }
        }
    }

    inner class UnionCouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val unionView = itemView.findViewById<LinearLayout>(R.id.union_coupon_view)

        private val goodsContainer = itemView.findViewById<FrameLayout>(R.id.item_goods_container)

        /**
         * The child lines are built from unionList, and the whole row opens one deduction URL.
         */
        fun bindData(unionItem: UniversalViewModel.TotalFeeItem?) {
            if (unionItem == null) {
                return
            }
            var deductionURL: String? = null
            // The holder may be reused, so old child lines are removed before new ones are added.
            unionView.removeAllViews()
            unionItem.unionList.forEach {
                val childView = createView(it, context)
                val childLayoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                unionView.addView(childView, childLayoutParams)

                // 使用 deductionURL 最后赋值者 覆盖其他
                if (!TextUtils.isEmpty(it.deductionURL)) {
                    // The last non-empty URL wins; e.g. child URLs "a", "", "b" give "b".
                    deductionURL = it.deductionURL
                }
            }
            if (!deductionURL.isNullOrBlank()) {
                itemView.setOnClickListener {
                    // deductionURL is a captured var, so it can't be smart-cast inside the lambda;
                    // the empty-string fallback satisfies the non-null parameter type.
                    callback?.invoke(deductionURL ?: "")
                }
            } else {
                itemView.setOnClickListener(null)
            }
            // Same goods-view move as in the single-row holder, so goodsView ends up in whichever
            // channel-110 row was bound last.
            if (unionItem.channelId == 110 && goodsView != null) {
                goodsContainer.removeAllViews()
                (goodsView?.parent as? ViewGroup)?.removeView(goodsView)
                goodsContainer.addView(goodsView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                goodsContainer.visibility = View.VISIBLE
            } else {
                goodsContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Values returned by getItemViewType and checked in onCreateViewHolder.
     */
    companion object {
        const val COMBINE_TYPE = 1
        const val OTHER_TYPE = 2
    }
}
