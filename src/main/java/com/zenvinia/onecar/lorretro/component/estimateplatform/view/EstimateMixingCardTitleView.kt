/*
 * Binds the header row of one car partner in an estimate card: a checkbox that shows whether all
 * of the partner's cars are selected, and a title that shows how many are selected. Call
 * setFragment and setCardCompensationView before setHeadData. Otherwise the view model, the
 * fragment and the compensation view are null when setHeadData binds them. The select-all click
 * and the compensation callback follow the same order. Each one updates the view model, passes the
 * row position to the notify callback, and then runs updateCpTitle to rebuild the checkbox and
 * title.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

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
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimatePlatformViewModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.OmegaUtils
import com.zenvinia.onecar.lorretro.utils.visibleOrInvisible
import com.zenvinia.onecar.utils.HighlightUtil

class EstimateMixingCardTitleView(
    val context: Context,
    val mView: View
) {

    /**
     * Set only by setFragment. While it is null, the click handlers skip the view model update but
     * still notify and refresh the title.
     */
    private var viewModel: EstimatePlatformViewModel? = null
    private var fragment: Fragment? = null
    private var mixingCardCompensationView: EstimateMixingCardCompensateView? = null

    private val titleView: TextView = mView.findViewById(R.id.estimate_mixing_car_partner_title_tv)
    private val selectAllOperation: ViewGroup = mView.findViewById(R.id.estimate_mixing_car_select_all_operation)
    private val partnerCheck: CheckBox = mView.findViewById(R.id.estimate_mixing_car_partner_check)

    /**
     * Receives the position passed to setHeadData. By default it does nothing.
     */
    private var mNotifyChangedCallback: (Int) -> Unit = {}

    fun setCardCompensationView(mixingCardCompensationView: EstimateMixingCardCompensateView?) {
        this.mixingCardCompensationView = mixingCardCompensationView
    }

    fun setNotifyChangedCallback(callback: (Int) -> Unit) {
        mNotifyChangedCallback = callback
    }

    fun setFragment(fragment: Fragment) {
        this.fragment = fragment
        // The view model is scoped to the fragment, so header views bound with the same fragment
        // share one instance.
        this.viewModel = ViewModelProvider(fragment).get(EstimatePlatformViewModel::class.java)
    }

    fun setHeadData(carPartner: CarPartner, position: Int) {
        updateCpTitle(carPartner)
        // The box only displays state. Its checked value always comes from updateCpTitle, not from
        // the user's tap.
        partnerCheck.isClickable = false

        selectAllOperation.setOnClickListener {
            if (Utils.isFastDoubleClick()) return@setOnClickListener
            // The new value is the inverse of the displayed state. A partly selected partner shows
            // an unchecked box, so a tap selects all of its cars.
            val checked = !partnerCheck.isChecked
            viewModel?.setPartnerChecked(carPartner, checked)
            mNotifyChangedCallback(position)
            updateCpTitle(carPartner)
        }
        AutoTracker.setClickEvent(selectAllOperation, "kf_bubble_bubblecard_all_ck", null)


        // The compensation data is bound only if setCardCompensationView ran first. The dispatch
        // flag is false when there is no view model.
        mixingCardCompensationView?.let { compensationView ->
            compensationView.setCardCompensateData(
                carPartner.compensateInfoModel,
                fragment,
                viewModel?.estimateModel?.estimateTraceId,
                viewModel?.hasCompensateDispatch() ?: false
            ) { selectedAll ->
                viewModel?.setCompensateDispatchSelectedAll(carPartner, selectedAll)
                mNotifyChangedCallback(position)
                updateCpTitle(carPartner)
                OmegaUtils.trackEvent(
                    "kf_bubble_carpromise_choice_ck",
                    hashMapOf(
                        "bubble_id" to viewModel?.estimateModel?.estimateTraceId,
                        "choice_result" to if (selectedAll) 1 else 0
                    )
                )
            }
        }
    }

    fun updateCpTitle(carPartner: CarPartner) {
        var totalCarAmount = 0
        var selectedCarAmount = 0

        // Each brand adds cars to the count. A merged box brand adds every car in its boxCarList.
        // A both-SFC brand adds every car in its nested inner lists. Any other brand counts as one
        // car. Example: a box brand with 3 cars (2 checked) and one checked plain brand give total
        // 4 and selected 3.
        CarBrand.getCarsOutGuideCarList(carPartner.carBrands)?.forEach { carBrand ->
            when {
                carBrand.isMergeBoxCarListType -> {
                    totalCarAmount += carBrand.boxCarList?.size ?: 0
                    selectedCarAmount += carBrand.boxCarList?.count { it.isChecked } ?: 0
                }
                carBrand.isBothSFCCar -> {
                    val cars = carBrand.sfcBothCallData?.estimateSfcCarModelList?.asSequence()
                        ?.flatMap { it.sfcInnerCarList?.asSequence() ?: emptySequence() }
                        ?.flatMap { it.carList?.asSequence() ?: emptySequence() }

                    // The sequence is lazy, so each of the two counts walks the nested lists
                    // again.
                    totalCarAmount += cars?.count() ?: 0
                    selectedCarAmount += cars?.count { it.isChecked } ?: 0
                }
                else -> {
                    totalCarAmount += 1
                    if (carBrand.isChecked) {
                        selectedCarAmount += 1
                    }
                }
            }
        }

        // The box is checked only when every counted car is selected. With no cars, selected is 0,
        // so the box stays unchecked.
        if (selectedCarAmount == 0) {
            partnerCheck.isChecked = false
        } else {
            partnerCheck.isChecked = (selectedCarAmount == totalCarAmount)
        }

        // 是否包含展示卡车型
        val showCarAmount = selectedCarAmount +
                (carPartner.foldCard?.carList?.count { it.isChecked } ?: 0)
        // The title count includes checked fold-card cars, but the checkbox state above does not.
        val title = carPartner.title
        // The placeholder becomes the count in braces, so "{%s} cars" with 2 selected becomes "{2}
        // cars". That string is passed with size 16, a color and the Barlow font to
        // HighlightUtil.applyStyleSpans.
        if (title != null && title.contains("{%s}")) {
            val str = title.replace("{%s}",
                    "{" + showCarAmount.toString() + "}")
            titleView.visibleOrInvisible(HighlightUtil.applyStyleSpans(
                str, 16,
                context.resources.getColor(R.color.color_FE01A2),
                ConstantKit.getBarlowFont()
            ))
        } else {
            // A title without the placeholder, or a null title, is passed on unchanged.
            titleView.visibleOrInvisible(carPartner.title)
        }
    }

}
