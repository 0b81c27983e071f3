/*
 * Binds one selectable car-brand card in the estimate list, with icon, title, price, a
 * passenger-count picker, a nested car list and conditional bottom tips. bindData fills the views
 * from a CarBrand and switches between an expanded layout when the brand is checked and a
 * collapsed one when it is not, re-anchoring the title's bottom constraint to whichever view sits
 * below it. Picking a passenger count shows a reused loading dialog and sends a re-estimate
 * request. On success the returned values are written back into the same CarBrand and reported
 * through innerDialogConfirmCheckedCallback. A fragment-scoped view model supplies the trace id
 * and the onlyCheckBothHitch flag, and EstimateParamsUtil keeps the selected passenger count in a
 * field outside the holder.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.adapter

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

import com.didi.sdk.util.ToastHelper
import com.didi.sdk.view.dialog.ProgressDialogFragment
import com.didichuxing.foundation.rpc.RpcService
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.KFEstimateBothHitchCallResponse
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.resetEstimateBothCallData
import com.zenvinia.onecar.lorretro.component.estimateplatform.utils.EstimateParamsUtil
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFPreSaleApiRepository
import com.zenvinia.onecar.lorretro.template.confirmrf.view.view.KFRefactorEstimatePersonSelectView
import com.zenvinia.onecar.lorretro.template.confirmrf.viewmodel.KFRefactorEstimatePlatformViewModel
import com.zenvinia.onecar.lorretro.template.event.ConfirmPageEvent
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.notNullOrBlankToVisible
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.onecar.lorretro.widgets.BothOverlapView
import com.zenvinia.onecar.utils.getMultiPropertySpan

import java.io.IOException

import kotlin.math.min

class KFRefactorBrandViewBothHitchHolder(
    val context: Context,
    itemView: View,
    private val fragment: Fragment,
    private val itemCheckedCallback: ((Boolean, Int, CarBrand) -> Unit)?,
    private val innerDialogConfirmCheckedCallback: ((CarBrand, Int) -> Unit)?
) : KFRefactorBaseBrandViewHolder(itemView) {

    /**
     * Scoped to the fragment, so every holder created with the same fragment shares one view model
     * instance.
     */
    private val viewModel: KFRefactorEstimatePlatformViewModel by lazy {
        ViewModelProvider(fragment).get(KFRefactorEstimatePlatformViewModel::class.java)
    }
    private val brandIconView = itemView.findViewById<BothOverlapView>(R.id.refactor_estimate_both_hitch_brand_icon)
    private val titleView = itemView.findViewById<TextView>(R.id.refactor_estimate_both_hitch_brand_title)
    private val descView = itemView.findViewById<TextView>(R.id.refactor_estimate_both_hitch_brand_desc)
    private val priceView = itemView.findViewById<TextView>(R.id.refactor_estimate_both_hitch_brand_price_value)
    private val personSelectView =
        itemView.findViewById<KFRefactorEstimatePersonSelectView>(R.id.refactor_estimate_both_hitch_person_select_layout)
    private val checkBox = itemView.findViewById<CheckBox>(R.id.refactor_estimate_both_hitch_brand_checkbox)
    private val carRecyclerView = itemView.findViewById<RecyclerView>(R.id.refactor_estimate_both_hitch_brand_recycler_view)
    private val bottomTipsView = itemView.findViewById<TextView>(R.id.refactor_estimate_both_hitch_brand_bottom_tips)
    /**
     * Set on each bind so the LiveData observer in init can tell whether the card now shown is
     * checked.
     */
    private var currentBrand: CarBrand? = null


    /**
     * Created on the first passenger selection and reused afterwards, so repeated selections never
     * stack more than one dialog on this holder.
     */
    private var loadingDialog: ProgressDialogFragment? = null

    init {
        // Registered once per holder, not per bind. It needs the fragment's view to exist, because
        // viewLifecycleOwner throws otherwise. Flag changes only reach the tips of a card whose
        // current brand is checked.
        viewModel.onlyCheckBothHitch.observe(fragment.viewLifecycleOwner) {
            if (currentBrand?.isChecked == true) updateBottomTips(currentBrand, it)
        }
    }

    /**
     * Touches visibility only when hiddenTips is non-empty. With empty or null tips the view keeps
     * whatever visibility an earlier bind left.
     */
    private fun updateBottomTips(brand: CarBrand?, onlyChecked: Boolean) {
        val bottomTips = brand?.sfcBothCallData?.hiddenTips
        val displayBottomTips = !TextUtils.isEmpty(bottomTips)
        if (displayBottomTips) {
            bottomTipsView.visibility = if (onlyChecked) View.VISIBLE else View.GONE
        }
    }

    override fun bindData(carBrand: CarBrand?, position: Int, sectionPos: Int) {
        // A null brand returns before any view is touched, so the holder keeps showing its
        // previous content.
        val brand = carBrand ?: return
        currentBrand = brand
        itemView.tag = "normal"
        if (brand.iconList.isNullOrEmpty()) {
            brandIconView.setIcon(brand.icon)
        } else {
            brandIconView.setIconList(brand.iconList)
        }
        brand.resetEstimateBothCallData()
        titleView.notNullOrBlankToVisible(brand.brandName)
        priceView.text = getMultiPropertySpan(brand.localBothPriceText)
        bottomTipsView.text = brand.sfcBothCallData?.hiddenTips
        // With no seat model, the count defaults to 1 and the maximum below also defaults to 1,
        // giving a picker with the single option "1" plus the unit suffix.
        val curSelectCount = brand.sfcBothCallData?.passengerSeatModel?.totalNum ?: 1
        // Written on every bind, and the unchecked branch later overwrites it with -1, so the
        // value left behind depends on which card was bound last.
        EstimateParamsUtil.sfcPassengerNumData = curSelectCount
        val maxSeatNum = brand.sfcBothCallData?.passengerSeatModel?.maxSeatNum ?: 1
        // The options are capped at four. For example, maxSeatNum 6 gives 1..4, four entries,
        // while maxSeatNum 0 gives the empty range 1..0 and an empty list.
        val passengerNumList =
            (1..min(maxSeatNum, 4)).map { it.toString() + "人" }.toMutableList()
        val curSelectText = curSelectCount.toString() + "人"
        personSelectView.setData(passengerNumList, curSelectText)
        // Replaced on every bind. The lambda captures this bind's brand, so a reply arriving after
        // the holder is rebound still updates the brand it was sent for.
        personSelectView.onSelectListener = { selectText, callback ->
            val dialog = loadingDialog ?: ProgressDialogFragment().apply {
                setContent("加载中", false)
            }
            loadingDialog = dialog
            (context as? FragmentActivity)?.supportFragmentManager?.let { fragmentManager ->
                if (!dialog.isAdded) {
                    dialog.show(fragmentManager, "")
                }
            }
            val params = EstimateParamsUtil.getEstimateParams()
            params["estimate_trace_id"] = viewModel.estimateModel?.estimateTraceId ?: ""
            params["passenger_nums"] = selectText
            params["from_page"] = "estimate"
            KFPreSaleApiRepository.pSfcBoxEstimate(
                params,
                object : RpcService.Callback<KFEstimateBothHitchCallResponse> {
                    override fun onSuccess(response: KFEstimateBothHitchCallResponse?) {
                        // Dismisses only a dialog that is attached. Allowing state loss keeps the
                        // dismissal from throwing if the activity has already saved its state.
                        loadingDialog?.takeIf { it.isAdded }?.dismissAllowingStateLoss()
                        // A null response, a non-zero errno or a missing sfcBox all count as
                        // failure. Only errno 12003 also publishes a refresh event and shows a
                        // different message.
                        if (response == null || response.errno != 0 || response.data.sfcBox == null) {
                            if (response?.errno == 12003) {
                                val event = ConfirmPageEvent.EventEstimateParams()
                                BaseEventPublisher.getPublisher().publish("event_estimate_detail_refresh", event)
                                ToastHelper.showShortInfo(context, "预估价格获取中")
                            } else {
                                ToastHelper.showShortInfo(context, "请稍后再试")
                            }
                        } else {
                            // Tells the picker to accept the new selection before the brand fields
                            // are replaced with the server's values.
                            callback.onSuccess()
                            brand.brandName = response.data.sfcBox?.brandName
                            // A missing price is stored as 0.0, while the other fields take null
                            // as returned.
                            brand.price = response.data.sfcBox?.price ?: 0.0
                            brand.maxEstimateFee = response.data.sfcBox?.maxEstimateFee
                            brand.icon = response.data.sfcBox?.icon
                            brand.sfcBothCallData = response.data.sfcBox?.sfcBothCallData
                            // bindingAdapterPosition is read when the response arrives, so it
                            // reflects the holder's current place in the adapter, not the position
                            // passed to bindData.
                            innerDialogConfirmCheckedCallback?.invoke(brand, bindingAdapterPosition)
                        }
                    }

                    override fun onFailure(e: IOException?) {
                        loadingDialog?.takeIf { it.isAdded }?.dismissAllowingStateLoss()
                        callback.onFail()
                        ToastHelper.showShortInfo(context, "请稍后再试")
                    }
                }
                )
        }
        // If the title is not inside a ConstraintLayout, the cast yields null and no constraint is
        // changed.
        val titleLayoutParams = titleView.layoutParams as? ConstraintLayout.LayoutParams
        val isSelected = brand.isChecked
        if (isSelected) {
            descView.visibility = View.GONE
            personSelectView.visibility = View.VISIBLE
            carRecyclerView.visibility = View.VISIBLE
            titleLayoutParams?.also {
                it.bottomToTop = personSelectView.id
            }
            titleView.layoutParams = titleLayoutParams
            // Applies the flag's current value right away, defaulting to false, instead of waiting
            // for the observer in init to fire.
            updateBottomTips(brand, viewModel.onlyCheckBothHitch.value ?: false)
        } else {
            descView.visibleOrGone(brand.brandDesc)
            personSelectView.visibility = View.GONE
            carRecyclerView.visibility = View.GONE
            bottomTipsView.visibility = View.GONE
            EstimateParamsUtil.sfcPassengerNumData = -1
            titleLayoutParams?.also {
                it.bottomToTop = descView.id
            }
            titleView.layoutParams = titleLayoutParams
        }
        checkBox.isClickable = false
        checkBox.isChecked = isSelected
        // isSelected is captured at bind time, so the callback receives the state shown before the
        // click together with the bind-time position.
        val listener = View.OnClickListener { _ -> itemCheckedCallback?.invoke(isSelected, position, brand) }
        checkBox.setOnClickListener(listener)
        priceView.setOnClickListener(listener)
        // A new layout manager and adapter are built on every bind, so the nested list always
        // shows this brand's car models.
        carRecyclerView.layoutManager = LinearLayoutManager(context)
        carRecyclerView.adapter = KFRefactorEstimateBothHitchCarAdapter(context, brand.sfcBothCallData?.estimateSfcCarModelList) { _, _ ->
            innerDialogConfirmCheckedCallback?.invoke(brand, bindingAdapterPosition)
        }
        // An exposure event is sent on every bind, including rebinds of the same brand. A null
        // cpType is sent as an empty string, while the trace id may be null.
        LorreTroOmegaHelper.trackEvent(
            "kf_model_card_sw",
            mapOf("page" to "bubble", "product_type" to (brand.cpType ?: ""),
                "trace_id" to viewModel.estimateModel?.estimateTraceId,
                "estimate_id" to (brand.estimateId),
                "brand" to brand.productCategory,
                "model" to (brand.brandName)
            )
        )
    }

    companion object {
        val defaultValue = 0
    }
}
