/*
 * Holds the estimate form's request state and turns it into estimate and order parameters, acting
 * as the bridge between the form's presenter, its router dialogs and the parent listener. Launch
 * arguments from setBundle seed the passenger count and departure range, and bindData then pushes
 * each estimate result to the view and renders a dynamic card with a native fallback. The time and
 * passenger dialogs update the shared fields and call refreshData, which sends
 * getEstimateCommonParam to the listener. Building those parameters can itself fill in or rewrite
 * the departure range, so the stored range depends on when parameters were last built.
 */
package com.lorretro.sfcar.business.estimate.estimateform

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenvinia.onecar.utils.OmegaUtils
import com.zenvinia.sdk.business.lawpop.diversion.model.TabModel
import com.zenvinia.sdk.util.ApolloUtil
import com.zenvinia.sdk.util.LogUtil
import com.zenvinia.sdk.util.dp
import com.lorretro.libdynamic.casper.render.CasperRenderCallback
import com.lorretro.libdynamic.casper.render.CasperRenderHelper
import com.lorretro.sfcar.business.estimate.estimateform.util.ParamUtil
import com.lorretro.sfcar.business.estimate.estimateform.view.KFSFCEstimateEmotionView
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel
import com.lorretro.sfcar.business.estimate.page.KFSFCEstimateFragment
import com.lorretro.sfcar.business.estimate.selecttime.KFSFCSelectTimeListener
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.panel.PanelItemPositionState
import com.lorretro.sfcar.common.util.context
import com.lorretro.sfcar.common.util.KFGsonUtil
import com.lorretro.sfcar.common.util.gotoNativePage
import com.lorretro.sfcar.common.util.launch

class KFSFCEstimateFormInteractor(
    listener: KFSFCEstimateFormListener? = null,
    presenter: KFSFCEstimateFormPresentable? = null,
    formDependency: KFSFCEstimateFormDependency? = null,
) : QUInteractor<KFSFCEstimateFormPresentable, KFSFCEstimateFormRoutable, KFSFCEstimateFormListener, KFSFCEstimateFormDependency>(
    listener, presenter, formDependency
), KFSFCEstimateFormInteractable, QUListener, KFSFCEstimateFormPresentableListener,
    KFSFCSelectTimeListener {
    /**
     * Latest estimate result; its time-selection config supplies the wait-time offsets and the
     * dialog configuration.
     */
    private var dataInfo: EstimatePriceModel.DataInfo? = null
    private var timePicked: Boolean = false
    /**
     * Departure window in epoch seconds: index 0 is the earliest departure and index 1 the latest;
     * null means no window has been chosen.
     */
    private var departureTimeRange: ArrayList<Long>? = null
    private var willingWaitTime: Int? = null
    private var passengerNums: Int? = null
    /**
     * Gson form of the last rendered package data, used to skip re-rendering the card when an
     * estimate returns the same package.
     */
    private var packageDataJson: String? = null
    /**
     * Whether the window end is left as chosen; when false, ensureDefaultDepartureRange recomputes
     * the end from the start.
     */
    private var autoTime = true
    private var recentTime = false

    /**
     * Supplies two panel items, the form as a card and its button pinned at the bottom, both full
     * width and as tall as their content.
     */
    override fun achieveMultiItemModel(): ArrayList<PanelItemModel> {
        val list = ArrayList<PanelItemModel>()
        list.add(
            PanelItemModel(
                "KFSFCCardIdEstimateForm", PanelItemPositionState.Card,
                presentable?.getEstimateView()
            ).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                )
            })
        list.add(
            PanelItemModel(
                "KFSFCCardIdEstimateButton", PanelItemPositionState.SuspendBottom,
                presentable?.getEstimateButtonView()
            ).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                )
            })
        return list
    }

    /**
     * Builds a default window when no start exists, otherwise (only when autoTime is off) drops
     * the element at index 1 if present and appends start plus needAddWaitTime minutes. Example:
     * start 1000 and needAddWaitTime 15 give an end of 1000 + 15*60 = 1900.
     */
    private fun ensureDefaultDepartureRange() {
        if (departureTimeRange?.getOrNull(0) == null) {
            departureTimeRange = arrayListOf<Long>().apply {
                add(ParamUtil.defaultTime / 1000)
                add(ParamUtil.defaultTime / 1000 + (dataInfo?.timeSelectConf?.needAddWaitTime
                    ?: 0) * 60)
            }
        } else {
            if (!autoTime) {
                departureTimeRange?.apply { if (size > 1) removeAt(1) }
                departureTimeRange?.add(
                    (departureTimeRange?.getOrNull(0) ?: ParamUtil.defaultTime) + (dataInfo?.timeSelectConf?.needAddWaitTime
                        ?: 0) * 60
                )
            }
        }
    }

    /**
     * With no stored window, a fresh one is built from the earliest-delta default and
     * willingWaitTime and shown in auto mode, which leaves autoTime itself unchanged; otherwise
     * the stored window is shown with the current autoTime.
     */
    override fun bindData(data: EstimatePriceModel.DataInfo) {
        dataInfo = data
        if (departureTimeRange?.getOrNull(0) == null) {
            departureTimeRange = arrayListOf<Long>().apply {
                add(
                    ParamUtil.getDefaultTime(data.timeSelectConf?.earliestDelta) / 1000
                )
                add(
                    ParamUtil.defaultTime / 1000 + (data.timeSelectConf?.willingWaitTime ?: 0) * 60
                )
            }
            presentable?.bindEstimateData(data, departureTimeRange, true)
        } else {
            presentable?.bindEstimateData(data, departureTimeRange, autoTime)
        }
        presentable?.bindBtnData(data.getNativePackageData())
        val newPackageDataJson = KFGsonUtil.toJson(data.packageData)
        // An unchanged package leaves the margin and card as they are, so repeated estimates do
        // not rebuild the card.
        if (packageDataJson == newPackageDataJson) {
            return
        }
        packageDataJson = newPackageDataJson
        val packageDataMap = KFGsonUtil.fromJson(newPackageDataJson, Map::class.java)
        presentable?.getEstimateView()?.contentViewContainer?.let { container ->
            val marginLayoutParams = container.layoutParams as ViewGroup.MarginLayoutParams
            // Leaves 80dp below the content, which the bottom-pinned button item occupies.
            marginLayoutParams.bottomMargin = 80.dp
            container.layoutParams = marginLayoutParams
        }

        // Card rendering suspends, so it runs in a coroutine and the card may appear after
        // bindData returns.
        launch {
            createCasperCard(presentable?.getEstimateView()?.hummerContainer, packageDataMap)
        }
    }

    // Renders the dynamic card into the given container, falling back to the native view
    private suspend fun createCasperCard(hummerContainer: KFSFCEstimateEmotionView?, packageDataMap: Map<*, *>?) {
        if (hummerContainer == null) {
            return
        }
        // The manager is created before the URL check, so it is built even when the native
        // fallback is used.
        val casperManager = CasperRenderHelper.createCasperManager(context)
        val cardUrl =
            ApolloUtil.getApolloExperimentStringValue("kf_hummer_sfc_estimate_communicate","cdn_url","")
        // An empty experiment URL, the default here, means the native default view is shown
        // without attempting a dynamic render.
        if (cardUrl.isNullOrEmpty()) {
            presentable?.getEstimateView()?.showDefault(dataInfo?.getNativePackageData()) {

            }
        } else
        CasperRenderHelper.createCasperCard(
            "kf_sfc_estimate_communicate",
            casperManager,
            cardUrl,
            packageDataMap,
            object : CasperRenderCallback {
                override fun onSucceed(view: View) {
                    hummerContainer.addHummerEmotionView(view)
                }

                // A failed render shows the same native default view as a missing URL.
                override fun onFail() {
                    presentable?.getEstimateView()?.showDefault(dataInfo?.getNativePackageData()) {

                    }
                }
            })
    }

    override fun setBundle(bundle: Bundle?) {
        // Any parse failure is swallowed, so a missing or malformed TabModel string only skips the
        // diversion tabs and the rest of the bundle is still read.
        try {
            val listType = object : TypeToken<ArrayList<TabModel>>() {}.type
            val list: ArrayList<TabModel> =
                Gson().fromJson<java.util.ArrayList<TabModel>>(bundle?.getString("TabModel"), listType)

            presentable?.renderDiversion(list)
        } catch (e: Exception) {
        }
        // Only positive counts are kept, so a missing key (read as 0) leaves passengerNums unset
        // and parameters fall back to 1.
        if ((bundle?.getInt("bundle_key_passenger_nums") ?: 0) > 0) {
            passengerNums = bundle?.getInt("bundle_key_passenger_nums")
        }
        LogUtil.fi("BUNDLE_KEY_PASSENGER_NUMS $passengerNums with: obj =[$this]")
        val times = bundle?.get("bundle_key_departure_range")
        if (times == null) {
            LogUtil.fi("BUNDLE_KEY_DEPARTURE_RANGE null with: obj =[$this]")
        } else {
            departureTimeRange = arrayListOf<Long>()
            (times as? ArrayList<Number>)?.forEach {
                val time = it.toLong()
                // Values are seconds, so they are scaled to milliseconds before comparing; past
                // times are dropped.
                if (time * 1000 > System.currentTimeMillis()) {
                    departureTimeRange?.add(time)
                }
            }
            LogUtil.fi("BUNDLE_KEY_DEPARTURE_RANGE time $departureTimeRange with: obj =[$this]")
            // Only a pair of two distinct future times counts as a window and forces autoTime on.
            // Any other count clears the list, for example a past start plus a future end leaves
            // one element, which is cleared. Two equal times are kept as they are.
            val timecheck = if (departureTimeRange?.size == 2) {
                departureTimeRange?.getOrNull(0) != departureTimeRange?.getOrNull(1)
            } else {
                departureTimeRange?.clear()
                false
            }
            if (timecheck) {
                autoTime = true
            }
            LogUtil.fi("BUNDLE_KEY_DEPARTURE_RANGE time $departureTimeRange with: obj =[$this]")
            val minTime = departureTimeRange?.firstOrNull() ?: 0L
            // An empty list yields a minTime of 0, so both the cleared case and an all-past input
            // end as null, meaning no window.
            departureTimeRange = if (minTime * 1000 >= System.currentTimeMillis()) {
                if (departureTimeRange?.isEmpty() == true) {
                    null
                } else {
                    departureTimeRange
                }
            } else {
                null
            }
        }
        LogUtil.fi("BUNDLE_KEY_DEPARTURE_RANGE time $departureTimeRange with: obj =[$this]")
        // The combo type is applied only when the key exists, since getInt would otherwise report
        // 0.
        if (bundle?.get("bundle_key_combo_type") != null) {
            presentable?.setExclusive(bundle.getInt("bundle_key_combo_type"))
        }
    }

    /**
     * Triggers a new estimate tagged with the intercept source, using the current form state.
     */
    override fun reEstimate() {
        refreshData("InterceptCodeReEstimate")
    }

    /**
     * Error, city-closed and loading states are forwarded to the presenter unchanged.
     */
    override fun requestFail(errMsg: String?, errorUrl: String?) {
        presentable?.showRequestFail(errMsg, errorUrl)
    }

    override fun showCityCloseTip(errMsg: String?, errorUrl: String?) {
        presentable?.showCityCloseTip(errMsg, errorUrl)
    }

    override fun showLoading() {
        presentable?.showLoading()
    }

    override fun getAddressCommonParams(params: HashMap<String, Any?>) {
        listener?.getAddressCommonParams(params)
    }

    override fun getEstimateCommonParam(): HashMap<String, Any?> {
        val estimateParam = hashMapOf<String, Any?>()
        // The start is read before ensureDefaultDepartureRange runs, so departure_time can differ
        // from a range the same call creates or rewrites.
        estimateParam["departure_time"] = departureTimeRange?.getOrNull(0)
        // A null window sends no range and leaves the field null. A present one may have its end
        // recomputed here, which changes the stored state.
        val range = if (departureTimeRange != null) {
            ensureDefaultDepartureRange()
            KFGsonUtil.toJson(departureTimeRange)
        } else {
            null
        }
        estimateParam["departure_range"] = range
        estimateParam["passenger_nums"] = passengerNums ?: 1
        estimateParam["exclusive"] = presentable?.getExclusive()
        // A wait time picked in the dialog wins over the configured default.
        estimateParam["willing_wait_time"] = willingWaitTime ?: dataInfo?.timeSelectConf?.willingWaitTime
        estimateParam["selected_max_fee"] = presentable?.getSelectMaxFee()
        // The flag is only sent when the estimate result carried one.
        if (dataInfo?.useGuideEstimate != null) {
            estimateParam["use_guide_estimate"] = dataInfo?.useGuideEstimate
        }
        return estimateParam
    }

    override fun refreshData(sourceFrom: String) {
        listener?.updateEstimateData(sourceFrom, getEstimateCommonParam())
    }

    /**
     * The click is tracked first; with no form parameters from the presenter, nothing is sent to
     * the listener.
     */
    override fun sendOrderClick() {
        val map = mutableMapOf<String, String>()
        map["guide_id"] = KFSFCEstimateFragment.guideId.orEmpty()
        map["is_pop"] = "0"
        OmegaUtils.trackEvent("kf_sfc_bubble_callnow_ck", map.toMap())
        val params = presentable?.getFormParam()
        if (params != null) {

            // A null window also passes this check, since both lookups are null, so a default
            // window is created before the order parameters are built. A zero-length window (start
            // equals end) is rebuilt or re-extended here too.
            if (departureTimeRange?.getOrNull(0) == departureTimeRange?.getOrNull(1)
                || departureTimeRange?.getOrNull(0) == null) {
                ensureDefaultDepartureRange()
            }

            params.putAll(getEstimateCommonParam())
            listener?.sendOrderClick(params)
        }
    }

    override fun showKFSFCEstimateTimerPickDialog() {
        var selectDepartureTime = departureTimeRange?.getOrNull(0)
        val defaultTime = ParamUtil.defaultTime / 1000
        // The start is not preselected when it equals the default time or when timePicked is set,
        // so the dialog opens without a preselected start.
        if ((selectDepartureTime != null && selectDepartureTime == defaultTime) || timePicked) {
            selectDepartureTime = null
        }
        router.showKFSFCEstimateTimerPickDialog(
            dataInfo?.timeSelectConf, selectDepartureTime
        ) { departureTimeRange, willingWaitTime, autoTime ->
            timePicked = false
            this.autoTime = autoTime
            // Compares the returned list with the stored one by element equality before replacing
            // it.
            recentTime = departureTimeRange == this.departureTimeRange
            this.departureTimeRange = departureTimeRange
            this.willingWaitTime = willingWaitTime
            // Loading and the new time are shown before the re-estimate so the form reflects the
            // choice while the request runs.
            presentable?.showLoading()
            presentable?.updateTime(departureTimeRange)
            refreshData("TimerPick")
        }
    }

    override fun showSelectPassengerCountDialog() {
        // The chosen count replaces passengerNums and a new estimate is requested with it.
        router.showSelectPassengerCountDialog(dataInfo?.passengerSeatInfo) {
            passengerNums = it
            presentable?.showLoading()
            refreshData("PassengerCount")
        }
    }

    /**
     * Opens the native wait page without add mode.
     */
    override fun toNewPage() {
        gotoNativePage("kfhxztravel://sfc/wait", isAddMode = false)
    }
}
