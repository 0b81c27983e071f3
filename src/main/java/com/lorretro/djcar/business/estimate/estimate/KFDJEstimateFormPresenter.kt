/*
 * Drives the estimate form: it owns the form view and a separate order button, shows one of four
 * states (loading, load failure, closed city, data) and hides the button in every state except
 * data. bindData wraps the car partner list in a new MutableLiveData, hands it to the form view
 * and observes it, so the button is refreshed whenever the list is republished. A button tap calls
 * listener.sendOrder().
 */
package com.lorretro.djcar.business.estimate.estimate

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.lorretro.djcar.business.estimate.estimate.model.KFDJEstimateFormViewData
import com.lorretro.djcar.business.estimate.estimate.view.button.KFDJEstimateButtonView
import com.lorretro.djcar.business.estimate.estimate.view.form.KFDJEstimateView
import com.lorretro.djcar.business.estimate.page.model.EstimatePriceModel
import com.lorretro.djcar.common.util.getContext
import com.lorretro.djcar.common.util.getLifecycleOwner

class KFDJEstimateFormPresenter : KFDJEstimateFormPresentable {

    override var listener: KFDJEstimateFormPresentableListener? = null

    private val estimateView: KFDJEstimateView = KFDJEstimateView(getContext())

    override fun getEstimateView(): KFDJEstimateView = estimateView

    /**
     * The click lambda reads listener only when tapped, so a listener set after construction still
     * receives sendOrder().
     */
    private val _estimateButton: KFDJEstimateButtonView = KFDJEstimateButtonView(getContext()).apply{
        setBtnClickListener {
            listener?.sendOrder()
        }
    }

    override fun getEstimateButtonView(): View = _estimateButton

    override fun bindData(data: EstimatePriceModel.DataInfo?) {
        estimateView.hindLoading()
        _estimateButton.visibility = View.VISIBLE
        // Each call builds a new LiveData and adds a new observer bound to the form view's
        // lifecycle owner. A null data gives a LiveData holding null.
        val viewData = KFDJEstimateFormViewData(MutableLiveData<List<EstimatePriceModel.CarPartner>>(data?.cpList))
        viewData.estimateCarPartnerList.observe(estimateView.getLifecycleOwner()) { carPartnerList ->
            // Set only when it differs: setting the observed value from its own observer re-dispatches
            // it to this observer without end (the page hung once an estimate arrived).
            if (viewData.estimateCarPartnerList.value !== carPartnerList) viewData.estimateCarPartnerList.value = carPartnerList
            // True when at least one partner has at least one checked brand; a partner whose
            // carBrandList is null counts as unchecked. For example, partners with brands [off]
            // and [on] give true.
            val haveChecked = carPartnerList.firstOrNull { carPartner ->
                carPartner.carBrandList?.any { it.isChecked } == true
            } != null
            _estimateButton.updateBtnData(data, haveChecked)
        }
        estimateView.updateCpList(viewData.estimateCarPartnerList)
        // Computed again here because LiveData delivers only to an active owner, so the button
        // gets its state now, even before the observer runs.
        val haveChecked = viewData.estimateCarPartnerList.value?.firstOrNull { carPartner ->
            carPartner.carBrandList?.any { it.isChecked } == true
        } != null
        _estimateButton.updateBtnData(data, haveChecked)
    }

    override fun showLoading() {
        estimateView.showLoading()
        _estimateButton.visibility = View.GONE
    }

    override fun showLoadingFail(errorMsg: String?, callback: () -> Unit) {
        estimateView.showLoadingFail(errorMsg, callback)
        _estimateButton.visibility = View.GONE
    }

    override fun showCloseCity(errorMsg: String?, errorImg: String?) {
        estimateView.showCloseCity(errorMsg, errorImg)
        _estimateButton.visibility = View.GONE
    }

    override fun updateCarListBottomMargin(bottomMargin: Int) {
        estimateView.updateCarListBottomMargin(bottomMargin)
    }
}
