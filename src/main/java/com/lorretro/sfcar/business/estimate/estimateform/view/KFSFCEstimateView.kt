/*
 * Hosts the car-and-price estimate panel and switches it between a loading or error state view and
 * the bound content. Construction shows the loading state. setFormVersion must run before the
 * bind, listener and updateTime calls, because they forward to contentView and do nothing while it
 * is null. bindFromData reveals the content, and showLoading, showRequestFail and showCityCloseTip
 * return to the state view. Retries reach the owner through the callback from setRetryCallBack,
 * and renderDiversion adds a header tab bar built by a factory.
 */
package com.lorretro.sfcar.business.estimate.estimateform.view

import com.zenvinia.sdk.util.setVisible
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.MutableLiveData

import com.zenvinia.onecar.utils.OmegaUtils
import com.zenvinia.sdk.app.navigation.OneNavigation
import com.zenvinia.sdk.business.lawpop.diversion.BizDiverSionViewFactory
import com.zenvinia.sdk.business.lawpop.diversion.DiverType
import com.zenvinia.sdk.business.lawpop.diversion.model.TabModel
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel
import com.lorretro.sfcar.business.estimate.model.KFSFCSuperCarPartner
import com.lorretro.sfcar.common.widget.KFSFCNetStateView
import com.lorretro.sfcar.common.widget.StateViewType

/**
 * 车辆以及价格预估界面View
 *
 */
class KFSFCEstimateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                  defStyle: Int = defaultValue) : ConstraintLayout(context, attrs, defStyle) {

    companion object {
        const val defaultValue = 0
    }

    private val contentViewLayout: RelativeLayout?
    private val contentGroup: Group?
    private val emotionView: KFSFCEstimateEmotionView?
    private val diversionContainer: LinearLayout?
    private val diversionContainerSpace: Space?
    private val netStateView: KFSFCNetStateView?
    private val bgView: View?
    private var contentView: IKFSFCEstimateContentView? = null
    /**
     * This callback is invoked only from the retry handler set in showRequestFail, and it always
     * receives "retry".
     */
    private var retryCallback: ((String) -> Unit)? = null

    val contentViewContainer: ViewGroup?
        get() = contentViewLayout

    /**
     * Exposes the header emotion view so callers can call addHummerEmotionView on it.
     */
    val hummerContainer: KFSFCEstimateEmotionView?
        get() = emotionView

    /**
     * The lazy delegate builds the merged content view once, so repeated setFormVersion calls
     * reuse the same instance and its bindings.
     */
    private val mergeCarListLazy: Lazy<IKFSFCEstimateContentView> = lazy {
        KFSFCEstimateBothContentView(context)
    }

    private val mergeCarListView: IKFSFCEstimateContentView
        get() = mergeCarListLazy.value

    init {
        inflate(context, R.layout.kf_sfc_estimate_view, this)

        contentViewLayout = findViewById(R.id.estimate_content_view)
        contentGroup = findViewById(R.id.estimate_content_group)
        emotionView = findViewById(R.id.estimate_emotion_view)
        diversionContainer = findViewById(R.id.diversion_container)
        diversionContainerSpace = findViewById(R.id.diversion_container_space)
        netStateView = findViewById(R.id.estimate_state_view)
        bgView = findViewById(R.id.estimate_bg)
        contentGroup?.setVisible(false)
        // Starts in the loading state until data or an error arrives.
        netStateView?.setStateType(StateViewType.StateViewLoading)
    }

    fun bindFromData(cpList: MutableLiveData<List<KFSFCSuperCarPartner>>) {
        contentGroup?.setVisible(true)
        netStateView?.setStateType(StateViewType.StateViewHide)
        // The loaded state uses the grey background, while both error states switch it to white.
        bgView?.setBackgroundResource(R.drawable.kf_sfc_bg_gary_top_corner_16dp)
        contentView?.bindFromData(cpList)
    }


    /**
     * Like the other forwarders below, this is a no-op until setFormVersion has set contentView.
     */
    fun bindPassengerSeat(passengerSeatInfo: MutableLiveData<EstimatePriceModel.PassengerSeatInfo>) {
        contentView?.bindPassengerSeat(passengerSeatInfo)
    }

    fun bindSwitchData(selectServiceProvider: MutableLiveData<EstimatePriceModel.SelectServiceProvider>){
        contentView?.bindSwitchData(selectServiceProvider)
    }

    fun bindTimeSelectConf(timeSelectConf: MutableLiveData<EstimatePriceModel.TimeSelectConf>){
        contentView?.bindTimeSelectConf(timeSelectConf)
    }

    fun renderDiversion(tabModelList: ArrayList<TabModel>?){
        // A null or empty tab list leaves the diversion area untouched, and so does a null view
        // from the factory.
        if (tabModelList.isNullOrEmpty()){
            return
        }
        val tabValue = DiverType.ShortHeaderType.value
        BizDiverSionViewFactory().getDiverSionView(tabValue, context)?.also {
            it.bindTabData(tabModelList)
            val view = it.getDiversionView("tab_sfc")

            diversionContainer?.addView(view)
            // 导流条布局完成后，用占位空间留出它的高度
            diversionContainer?.post {
                diversionContainerSpace?.let { space ->
                    val lp = space.layoutParams
                    // This runs in post so the container has been laid out and has a real height;
                    // a null container gives 0.
                    lp.height = diversionContainer?.height ?: 0
                    space.layoutParams = lp
                }
            }
            // This exposure event fires once for each render that gets a diversion view.
            OmegaUtils.trackEvent("kf_sfc_invite_popup_sw")
            // For the confirm URL, the left tab pops back with refresh_map_scene set to true; the
            // click is tracked with the first tab's title, or null if that tab is missing.
            it.setOnLeftClickListener { url->
               if (url == "kfhxztravel://king_flower/confirm"){
                   val bundle = Bundle()
                   bundle.putBoolean("refresh_map_scene",true)
                   OneNavigation.popBackStack(bundle)
               }
                OmegaUtils.trackEvent("kf_bubble_leadtab_ck", mapOf("tab_name" to tabModelList.getOrNull(0)?.title))
            }

            // The right tab pops back without a bundle and tracks the second tab's title.
            it.setOnRightClickListener { url->
                if (url == "kfhxztravel://king_flower/confirm"){
                    OneNavigation.popBackStack()
                }
                OmegaUtils.trackEvent("kf_bubble_leadtab_ck", mapOf("tab_name" to tabModelList.getOrNull(1)?.title))
            }
        }
    }

    /**
     * Always installs the merged content view whatever the flag, and replaces whatever the content
     * layout held before.
     */
    fun setFormVersion(isBothMergeType: Boolean) {
        contentView = mergeCarListView
        contentViewLayout?.removeAllViews()
        contentViewLayout?.addView(contentView?.getCarListView(), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun setRetryCallBack(callback: (String) -> Unit) {
        retryCallback = callback
    }

    fun setSelectPassengerCountClickListener(clickListener: (() -> Unit)) {
        // Each listener is wrapped and handed to the current contentView, so one set before
        // setFormVersion is lost.
        contentView?.setSelectPassengerCountClickListener { clickListener() }
    }

    fun setStartTimeDialogClickListener(clickListener: (() -> Unit)) {
        contentView?.setStartTimeDialogClickListener { clickListener() }
    }

    // 展示城市关闭提示
    fun showCityCloseTip(errMsg: String?, errorUrl: String?) {
        netStateView?.also {
            // The retry action here is empty, so the city-closed tip offers no retry.
            it.setFailRetryState(errMsg, errorUrl) {

            }
        }
        bgView?.setBackgroundResource(R.drawable.kf_sfc_bg_white_top_corner_16dp)
    }

    fun showDefault(packageData: EstimatePriceModel.PackageData?, clickListener: (() -> Unit)) {
        emotionView?.bindData(packageData, clickListener)
    }

    /**
     * Only the visibility and state view change; the background keeps its current drawable.
     */
    fun showLoading() {
        contentGroup?.setVisible(false)
        netStateView?.setStateType(StateViewType.StateViewLoading)
    }

    fun showRequestFail(errMsg: String?, errorUrl: String?) {
        netStateView?.also {
            it.setFailRetryState(errMsg, errorUrl) {
                // The state view shows loading again before the owner is asked to retry; without a
                // callback it simply stays in loading.
                netStateView?.setStateType(StateViewType.StateViewLoading)

                retryCallback?.let {
                    it.invoke("retry")
                }
            }
        }
        bgView?.setBackgroundResource(R.drawable.kf_sfc_bg_white_top_corner_16dp)
    }

    fun updateTime(timeRange: ArrayList<Long>?){
        contentView?.updateTime(timeRange)
    }
}
