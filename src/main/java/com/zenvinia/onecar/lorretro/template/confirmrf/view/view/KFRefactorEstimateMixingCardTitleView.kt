/*
 * Binds the header row of a partner group of cars: a highlighted title, a select-all row with a
 * checkbox and an optional compensation card. The caller wraps an existing view, then calls
 * setFragment and setCardCompensationView, and then calls setHeadData for each bind. Row clicks
 * and compensation checkbox changes update the fragment-scoped view model and report the position
 * through notifyChangedCallback. After that, updateCpTitle recomputes the header checkbox from the
 * cars' own checked flags.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.didi.sdk.util.Utils
import com.didichuxing.omega.tracker.AutoTracker
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarPartner
import com.zenvinia.onecar.lorretro.template.confirmrf.viewmodel.KFRefactorEstimatePlatformViewModel
import com.zenvinia.onecar.lorretro.utils.OmegaUtils
import com.zenvinia.onecar.utils.HighlightUtil

class KFRefactorEstimateMixingCardTitleView(
    val context: Context,
    val mView: View
) {

    private val partnerTitleText: TextView = mView.findViewById(R.id.refactor_estimate_mixing_car_partner_title_tv)
    private val selectAllOperation: ViewGroup = mView.findViewById(R.id.refactor_estimate_mixing_car_select_all_operation)
    private val partnerCheckBox: CheckBox = mView.findViewById(R.id.refactor_estimate_mixing_car_partner_check)

    private var viewModel: KFRefactorEstimatePlatformViewModel? = null
    private var fragment: Fragment? = null
    /**
     * Call this before setHeadData. If it is not called, viewModel stays null, the clicks change
     * no model state, and the trace id and claim flag fall back to null and false.
     */
    fun setFragment(fragment: Fragment){
        this.fragment=fragment
        viewModel = ViewModelProvider(fragment).get(KFRefactorEstimatePlatformViewModel::class.java)
    }

    private var cardCompensationView: KFRefactorEstimateMixingCardCompensateView? = null
    /**
     * Call this before setHeadData. While it is null, setHeadData binds no compensation card.
     */
    fun setCardCompensationView(mixingCardCompensationView: KFRefactorEstimateMixingCardCompensateView?) {
        cardCompensationView = mixingCardCompensationView
    }

    /**
     * The default does nothing. The callback receives the position given to setHeadData.
     */
    private var notifyChangedCallback: (position: Int) -> Unit = {}
    fun setNotifyChangedCallback(callback: (position: Int) -> Unit) {
        this.notifyChangedCallback = callback
    }

    fun setHeadData(carPartner: CarPartner, position: Int) {
        updateCpTitle(carPartner)
        // The box cannot be clicked, so only the row's listener changes the selection. The box
        // state is always derived by updateCpTitle.
        partnerCheckBox.isClickable = false
        selectAllOperation.setOnClickListener {
            if (Utils.isFastDoubleClick()) return@setOnClickListener
            // The target is the opposite of the displayed state. A partly selected group shows
            // unchecked, so a click selects all of it.
            val isChecked = !partnerCheckBox.isChecked
            viewModel?.setPartnerChecked(carPartner, isChecked)
            notifyChangedCallback.invoke(position)
            updateCpTitle(carPartner)
        }
        AutoTracker.setClickEvent(selectAllOperation, "kf_bubble_bubblecard_all_ck", null)
        // This callback also runs when setCardCompensateData sets the checkbox itself and the
        // state changes, so binding can already update the model.
        cardCompensationView?.apply {
            setCardCompensateData(
                data = carPartner.compensateInfoModel,
                fragment = fragment,
                estimateTraceId = viewModel?.estimateModel?.estimateTraceId,
                hasNoCarClaim = viewModel?.hasCompensateDispatch() ?: false
            ) { checked ->
                viewModel?.setCompensateDispatchSelectedAll(carPartner, checked)
                notifyChangedCallback.invoke(position)
                updateCpTitle(carPartner)
                OmegaUtils.trackEvent("kf_bubble_carpromise_choice_ck", hashMapOf(
                    "bubble_id" to viewModel?.estimateModel?.estimateTraceId,
                    "choice_result" to if (checked) 1 else 0
                ))
            }
        }
    }

    /**
     * Counts selectable cars. A merged box counts each car inside it, a both-SFC car counts each
     * car in its nested model lists, and any other car counts as one.
     */
    fun updateCpTitle(carPartner: CarPartner) {
        partnerTitleText.text = HighlightUtil.highLightWithBold(carPartner.title, "#7000FF")
        val totalCarList = CarPartner.getAllCarBrands(carPartner)
        val allCarList = CarBrand.getCarsOutGuideCarList(totalCarList)
        var numChecked = 0
        var numTotal = 0
        // A null list leaves both counts at 0, so the header box ends up unchecked.
        allCarList?.forEach {
            if (it.isMergeBoxCarListType) {
                val boxCarList = it.boxCarList
                numTotal += boxCarList?.size ?: 0
                numChecked += boxCarList?.count { box -> box.isChecked } ?: 0
            } else if (it.isBothSFCCar) {
                val flatList = it.sfcBothCallData?.estimateSfcCarModelList
                    ?.asSequence()
                    ?.flatMap { sfcCarModel -> sfcCarModel.sfcInnerCarList?.asSequence() ?: emptySequence() }
                    ?.flatMap { innerCarModel -> innerCarModel.carList?.asSequence() ?: emptySequence() }

                numTotal += flatList?.count() ?: 0
                numChecked+= flatList?.count { sfc-> sfc.isChecked } ?: 0
            } else {
                numTotal += 1
                numChecked += if (it.isChecked) 1 else 0
            }
        }
        // For example, 3 checked of 5 unchecks the box and 5 of 5 checks it. 0 of 0 stays
        // unchecked rather than counting as all selected.
        if (numChecked == 0) {
            partnerCheckBox.isChecked = false
        } else {
            partnerCheckBox.isChecked = numChecked == numTotal
        }
    }



}
