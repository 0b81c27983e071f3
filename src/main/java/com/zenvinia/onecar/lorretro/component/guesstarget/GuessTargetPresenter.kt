/*
 * Fetches recommended destinations for the pickup point and saves a chosen one as the form's
 * address. A request is made when init finds a start address already set, when the
 * start-address-ready event arrives, and on every onStart after that event. Each response becomes
 * a LoadTargetSuccess or LoadTargetFail state for the view. Request parameters are read from the
 * shared FormStore and CarPreferences, and building them can also write to FormStore. A
 * GoTargetIntent from the view writes the tapped card's POI into FormStore.
 */
package com.zenvinia.onecar.lorretro.component.guesstarget

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.didi.sdk.address.address.entity.Address
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.StatePresenter
import com.zenvinia.onecar.business.car.store.CarPreferences
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.lorretro.component.guesstarget.model.RecommendResponse
import com.zenvinia.onecar.lorretro.component.guesstarget.model.TargetBannerMo
import com.zenvinia.onecar.lorretro.component.homecard.model.HomeCardViewModel
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService
import com.zenvinia.sdk.KFConst
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.travel.psnger.core.estimate.EstimateParams
import com.zenvinia.travel.psnger.model.response.EstimateItem

class GuessTargetPresenter(componentParams: ComponentParams) : StatePresenter<Any, GuessTargetState>(componentParams) {

    private val componentParams: ComponentParams = componentParams

    /**
     * Only the start-address event sets this flag. If init found an address but no event has come
     * yet, onStart does not refresh.
     */
    private var startAddressReady = false

    /**
     * The cast throws for any intent that is not a GuessTargetIntent.
     */
    override fun handleIntent(intent: Any) {
        handleIntent(intent as GuessTargetIntent)
    }

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        // Every event triggers a new request, so repeated events refetch each time.
        subscribeEvent("form_start_address_is_ready",
            object : BaseEventPublisher.OnEventListener<Any?> {
                override fun onEvent(key: String, value: Any?) {
                    startAddressReady = true
                    refreshTargets()
                }
            }).autoRelease()
        val formStore = FormStore.getInstance()
        // Handles a start address that already exists at init, so the first list does not wait for
        // the event.
        if (formStore.startAddress != null) {
            refreshTargets()
        }
    }

    override fun onStart() {
        super.onStart()
        if (!startAddressReady) {
            return
        }
        refreshTargets()
    }

    /**
     * The HomeCardViewModel is taken from the activity scope. If context is not a
     * FragmentActivity, use_form_v1 is sent as null. onError and onFail both give LoadTargetFail.
     * A null response on success gives LoadTargetSuccess(null), which the view hides.
     */
    private fun refreshTargets() {
        val viewModel = (context as? FragmentActivity)?.let {
            ViewModelProviders.of(it).get(HomeCardViewModel::class.java)
        }
        val bodyParams = buildEstimateParams()
        bodyParams["use_form_v1"] = viewModel?.useForm
        val baseService = LorreTroBaseService.getInstance(context) as LorreTroBaseService
        baseService.requestRecommend(bodyParams, object : ResponseListener<RecommendResponse>() {

            override fun onSuccess(response: RecommendResponse?) {
                super.onSuccess(response)
                emitState(GuessTargetState.LoadTargetSuccess(response?.data))
            }

            override fun onError(response: RecommendResponse?) {
                super.onError(response)
                emitState(GuessTargetState.LoadTargetFail)
            }

            override fun onFail(response: RecommendResponse?) {
                super.onFail(response)
                emitState(GuessTargetState.LoadTargetFail)
            }
        })
    }

    /**
     * Returns the EstimateParams map, which the caller extends afterwards. carTypeId is null when
     * no estimate item is stored. access_key_id is parsed to an Int, and toInt throws if the
     * constant is not numeric.
     */
    private fun buildEstimateParams(): MutableMap<String, Any?> {
        val formStore = FormStore.getInstance()
        val estimateParams = EstimateParams()
        val item = formStore.getStoreValue("store_key_estimate_item") as EstimateItem?
        estimateParams.carTypeId = item?.carTypeId?.toString()
        estimateParams.cityId = formStore.cityId
        estimateParams.productId = formStore.productId
        estimateParams.address = formStore.startAddress
        val store = CarPreferences.getInstance()
        estimateParams.token = store.getToken()
        estimateParams.addParam("access_key_id", KFConst.ACCESS_KEY_ID.toInt())
        estimateParams.page = 0

        // dpa状态为0时带上use_dpa参数，并把状态置为2
        val useDpa = formStore.formMode
        // Building parameters is not side-effect free. A mode of 0 is sent and then changed in the
        // store, so a second call behaves differently from the first.
        if (useDpa == 0) {
            estimateParams.addParam("use_dpa", useDpa)
            formStore.setFormModeTwo(2)
        }

        val poiSites = formStore.getStoreValue("poi_sites") as String?
        if (poiSites != null) {
            estimateParams.poiSites = poiSites
        }
        return estimateParams.params
    }

    private fun handleIntent(intent: GuessTargetIntent) {
        when (intent) {
            is GuessTargetIntent.GoTargetIntent -> {
                saveAddress(intent.target)
            }
        }
    }

    /**
     * A null banner or poiInfo still writes an Address at 0.0, 0.0 with null id and names, tagged
     * UNKOWN. Readiness is checked after the update, so it reflects the new address.
     */
    private fun saveAddress(targetBanner: TargetBannerMo?) {
        val address = Address()
        address.latitude = targetBanner?.poiInfo?.lat ?: 0.0
        address.longitude = targetBanner?.poiInfo?.lng ?: 0.0
        address.uid = targetBanner?.poiInfo?.poiId
        address.displayName = targetBanner?.poiInfo?.displayName
        address.address = targetBanner?.poiInfo?.address

        val formStore = FormStore.getInstance()
        formStore.updateAddress(address, FormStore.AddressSrcType.UNKOWN)
        if (formStore.isAddressReady) {
            BaseEventPublisher.getInstance().publish("form_address_is_ready")
        }
    }
}
