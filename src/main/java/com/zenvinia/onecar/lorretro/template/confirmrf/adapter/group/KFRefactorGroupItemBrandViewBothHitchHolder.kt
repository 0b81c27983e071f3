/*
 * Binds one combined-ride brand card in the estimate list and lets the rider pick a passenger
 * count that is re-priced over the network. bindData copies a CarBrand into the views, switching
 * between an expanded layout (seat picker, car list, tips) when checked and a collapsed layout
 * (description) when not. A seat pick runs requestPassengerSeat, which shows a reusable loading
 * dialog, calls pSfcBoxEstimate and writes the result back into the same CarBrand before reporting
 * it upward. A fragment-scoped view model is shared across holders, and its onlyCheckBothHitch
 * flag drives the bottom tips.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.adapter.group

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.view.dialog.ProgressDialogFragment
import com.didi.sdk.util.ToastHelper
import com.didichuxing.foundation.rpc.RpcService
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.KFEstimateBothHitchCallResponse
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.resetEstimateBothCallData
import com.zenvinia.onecar.lorretro.component.estimateplatform.utils.EstimateParamsUtil
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFPreSaleApiRepository
import com.zenvinia.onecar.lorretro.template.confirmrf.adapter.KFRefactorBaseBrandViewHolder
import com.zenvinia.onecar.lorretro.template.confirmrf.adapter.KFRefactorEstimateBothHitchCarAdapter
import com.zenvinia.onecar.lorretro.template.confirmrf.view.view.IEstimatePersonSelectCallback
import com.zenvinia.onecar.lorretro.template.confirmrf.view.view.KFRefactorEstimatePersonSelectView
import com.zenvinia.onecar.lorretro.template.confirmrf.viewmodel.KFRefactorEstimatePlatformViewModel
import com.zenvinia.onecar.lorretro.template.event.ConfirmPageEvent
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.notNullOrBlankToVisible
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.onecar.lorretro.widgets.BothOverlapView
import com.zenvinia.onecar.utils.getMultiPropertySpan
import java.io.IOException

/**
 * itemCheckedCallback gets the requested new checked state, the bind-time position and the brand;
 * innerDialogConfirmCheckedCallback gets the brand and the adapter position current when it fires.
 */
class KFRefactorGroupItemBrandViewBothHitchHolder(
    val context: Context,
    itemView: View,
    private val fragment: Fragment,
    private val itemCheckedCallback: ((Boolean, Int, CarBrand) -> Unit)?,
    private val innerDialogConfirmCheckedCallback: ((CarBrand, Int) -> Unit)?
) : KFRefactorBaseBrandViewHolder(itemView) {

    /**
     * Scoped to the fragment, so every holder in that fragment reads the same onlyCheckBothHitch
     * and estimateModel.
     */
    private val viewModel by lazy {
        ViewModelProvider(fragment)[KFRefactorEstimatePlatformViewModel::class.java]
    }

    init {
        // Tied to the fragment's view lifecycle, and each holder adds its own observer. Tips show
        // only when the flag is true and the most recently bound brand is checked.
        viewModel.onlyCheckBothHitch.observe(fragment.viewLifecycleOwner) {
            updateHiddenTipsVisibility(brand, it!! && brand?.isChecked == true)
        }
    }

    private val iconView: BothOverlapView = itemView.findViewById(R.id.refactor_group_estimate_both_hitch_brand_icon)
    private val titleView: TextView = itemView.findViewById(R.id.refactor_group_estimate_both_hitch_brand_title)
    private val descView: TextView = itemView.findViewById(R.id.refactor_group_estimate_both_hitch_brand_desc)
    private val priceView: TextView = itemView.findViewById(R.id.refactor_group_estimate_both_hitch_brand_price_value)
    private val personSelectView: KFRefactorEstimatePersonSelectView =
        itemView.findViewById(R.id.refactor_group_estimate_both_hitch_person_select_layout)
    private val checkBox: CheckBox = itemView.findViewById(R.id.refactor_group_estimate_both_hitch_brand_checkbox)
    private val recyclerView: RecyclerView =
        itemView.findViewById(R.id.refactor_group_estimate_both_hitch_brand_recycler_view)
    private val bottomTipsView: TextView =
        itemView.findViewById(R.id.refactor_group_estimate_both_hitch_brand_bottom_tips)

    /**
     * One dialog per holder, created on the first request and reused afterwards.
     */
    private var progressDialog: ProgressDialogFragment? = null
    /**
     * Set by bindData and read by the observer above, so the observer always acts on the latest
     * bound brand.
     */
    private var brand: CarBrand? = null

    /**
     * When hiddenTips is null or empty, visibility is left unchanged, so callers must hide the
     * tips themselves, as bindData's unchecked branch does.
     */
    private fun updateHiddenTipsVisibility(brand: CarBrand?, visible: Boolean) {
        val hiddenTips = brand?.sfcBothCallData?.hiddenTips
        if (!TextUtils.isEmpty(hiddenTips)) {
            bottomTipsView.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Dismisses only an attached dialog, allowing state loss so that a response arriving after
     * state is saved does not throw.
     */
    private fun dismissLoading() {
        progressDialog?.let {
            if (it.isAdded) {
                it.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * On a usable response the picker's callback succeeds, the brand is updated in place and the
     * parent is notified. A network failure calls onFail and shows a toast.
     */
    private fun requestPassengerSeat(brand: CarBrand, passengerNum: Int, callback: IEstimatePersonSelectCallback) {
        val dialog = progressDialog ?: ProgressDialogFragment().apply {
            setContent("加载中", false)
        }
        progressDialog = dialog
        // The loader is shown only when the context is a FragmentActivity; otherwise the request
        // still runs without one.
        val fragmentManager = (context as? FragmentActivity)?.supportFragmentManager
        if (fragmentManager != null && !dialog.isAdded) {
            dialog.show(fragmentManager, "")
        }
        // The base estimate params are extended with the trace id, the chosen count and the page
        // tag.
        val params = EstimateParamsUtil.getEstimateParams()
        params["estimate_trace_id"] = viewModel.estimateModel?.estimateTraceId.orEmpty()
        params["passenger_nums"] = passengerNum
        params["from_page"] = "estimate"
        KFPreSaleApiRepository.pSfcBoxEstimate(params, object : RpcService.Callback<KFEstimateBothHitchCallResponse> {
            override fun onSuccess(response: KFEstimateBothHitchCallResponse?) {
                dismissLoading()
                // Success requires a non-null response, errno 0 and a non-null sfcBox.
                if (response != null && response.errno == 0 && response.data.sfcBox != null) {
                    callback.onSuccess()
                    // These fields are written into the CarBrand bound to this row, so the next
                    // bindData shows the new name, price, icon and seat data.
                    val sfcBox = response.data.sfcBox
                    brand.brandName = sfcBox?.brandName
                    brand.price = sfcBox?.price ?: 0.0
                    brand.maxEstimateFee = sfcBox?.maxEstimateFee
                    brand.icon = sfcBox?.icon
                    brand.sfcBothCallData = sfcBox?.sfcBothCallData
                    // bindingAdapterPosition is read when the response arrives and may differ from
                    // the bind-time position if the list has shifted.
                    innerDialogConfirmCheckedCallback?.invoke(brand, bindingAdapterPosition)
                } else if (response != null && response.errno == 12003) {
                    // Before the toast, asks the confirm page to refresh its estimate through the
                    // event publisher.
                    BaseEventPublisher.getPublisher()
                        .publish("event_estimate_detail_refresh", ConfirmPageEvent.EventEstimateParams())
                    ToastHelper.showShortInfo(context, "预估价格获取中")
                } else {
                    ToastHelper.showShortInfo(context, "请稍后再试")
                }
            }

            override fun onFailure(exception: IOException?) {
                dismissLoading()
                callback.onFail()
                ToastHelper.showShortInfo(context, "请稍后再试")
            }
        })
    }

    /**
     * A null brand returns early and leaves the views showing the previous binding.
     */
    override fun bindData(carBrand: CarBrand?, position: Int, sectionPos: Int) {
        if (carBrand == null) {
            return
        }
        brand = carBrand
        itemView.tag = "normal"
        // A non-empty iconList takes precedence over the single icon.
        if (carBrand.iconList.isNullOrEmpty()) {
            iconView.setIcon(carBrand.icon)
        } else {
            iconView.setIconList(carBrand.iconList)
        }
        // Runs before any read of sfcBothCallData below.
        carBrand.resetEstimateBothCallData()
        titleView.notNullOrBlankToVisible(carBrand.brandName)
        priceView.text = carBrand.localBothPriceText.getMultiPropertySpan()
        bottomTipsView.text = carBrand.sfcBothCallData?.hiddenTips
        val defaultValue = 1
        // Falls back to 1 when there is no seat model.
        val totalNum = carBrand.sfcBothCallData?.passengerSeatModel?.totalNum ?: defaultValue
        // This is a global shared by all holders, so the last holder bound wins; unchecked cards
        // overwrite it with -1.
        EstimateParamsUtil.sfcPassengerNumData = totalNum // 默认默认呼叫1人或者默认人数
        val maxSeatNum = carBrand.sfcBothCallData?.passengerSeatModel?.maxSeatNum ?: defaultValue
        val maxSeatNumLimit = 4
        // Options are capped at 4. For example, maxSeatNum 6 gives 1 to 4 persons, and maxSeatNum
        // 2 gives 1 to 2. A maxSeatNum below 1 yields an empty list.
        personSelectView.setData(
            (1..maxSeatNum.coerceAtMost(maxSeatNumLimit)).map { "${it}人" }.toMutableList(),
            "${totalNum}人"
        )
        // Replaced on every bind and captures this carBrand, so a recycled holder never re-prices
        // an earlier brand.
        personSelectView.onSelectListener = { passengerNum, updateCallback ->
            requestPassengerSeat(carBrand, passengerNum, updateCallback)
        }
        // The title's bottom anchor is switched to whichever view is visible beneath it.
        // layoutParams is reassigned so the change takes effect.
        val layoutParams = titleView.layoutParams as? ConstraintLayout.LayoutParams
        val checked = carBrand.isChecked
        if (checked) {
            descView.visibility = View.GONE
            personSelectView.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE
            layoutParams?.bottomToTop = personSelectView.id
            titleView.layoutParams = layoutParams
            // Uses the current shared flag immediately rather than waiting for the observer to
            // fire.
            updateHiddenTipsVisibility(carBrand, viewModel.onlyCheckBothHitch.value ?: false)
        } else {
            personSelectView.visibility = View.GONE
            recyclerView.visibility = View.GONE
            bottomTipsView.visibility = View.GONE
            EstimateParamsUtil.sfcPassengerNumData = -1 // 非选中状态，默认人数为-1
            descView.visibleOrGone(carBrand.brandDesc)
            layoutParams?.bottomToTop = descView.id
            titleView.layoutParams = layoutParams
        }
        checkBox.isClickable = false
        checkBox.isChecked = checked
        // Captures checked and position at bind time and sends the inverted state, so a click asks
        // the parent to toggle this card.
        val brandClickListener = View.OnClickListener {
            itemCheckedCallback?.invoke(!checked, position, carBrand)
        }
        checkBox.setOnClickListener(brandClickListener)
        priceView.setOnClickListener(brandClickListener)
        // A new layout manager and adapter are created on every bind. The list is the brand's
        // estimateSfcCarModelList, which may be null.
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.adapter = KFRefactorEstimateBothHitchCarAdapter(
            context,
            carBrand.sfcBothCallData?.estimateSfcCarModelList
        ) { _, _ ->
            innerDialogConfirmCheckedCallback?.invoke(carBrand, bindingAdapterPosition)
        }
        // An exposure event is sent on every bind, including rebinds of the same card. A null
        // cpType is sent as an empty string.
        LorreTroOmegaHelper.trackEvent("kf_model_card_sw", mapOf(
            "page" to "bubble",
            "product_type" to (carBrand.cpType ?: ""),
            "trace_id" to viewModel.estimateModel?.estimateTraceId,
            "estimate_id" to carBrand.estimateId,
            "brand" to carBrand.productCategory,
            "model" to carBrand.brandName
        ))
    }

    companion object {
        const val defaultValue = 0
    }
}
