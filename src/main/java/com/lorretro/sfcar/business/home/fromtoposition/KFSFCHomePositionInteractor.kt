/*
 * Drives the home card where the rider picks a pickup and a destination, sitting between a
 * presenter that owns the view and a map scene supplied later through setPageScene. Clicks arrive
 * from the presenter, pass a login check and open a POI selector on the map scene, and the chosen
 * address comes back through onActivityResult with request code 1 for pickup or 2 for destination.
 * Map callbacks for pin movement and location state rewrite the pickup text, and pin results are
 * saved in ExpressShareStore. That shared store also feeds the pickup field when the interactor
 * becomes active.
 */
package com.lorretro.sfcar.business.home.fromtoposition

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.common.map.model.LatLng
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.map.mappoiselect.model.DepartureAddress
import com.didi.sdk.util.UiThreadHandler
import com.didi.unifylogin.api.OneLoginFacade
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.bigdata.dp.locsdk.ErrInfo
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.utils.OmegaUtils
import com.zenvinia.sdk.app.activitydelegate.location.LocationSystemSwitchManager
import com.zenvinia.sdk.app.launch.manager.UserStateService
import com.zenvinia.sdk.component.express.ExpressShareStore
import com.zenvinia.sdk.util.ActivityCompatUtils
import com.zenvinia.sdk.util.ApolloUtil
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.commonbiz.util.KFCommonMapUtils
import com.lorretro.sfcar.R
import com.lorretro.sfcar.common.map.KFSFCMapSceneAdapter
import com.lorretro.sfcar.common.map.listener.IKFSFCDepartureChangeListener
import com.lorretro.sfcar.common.map.listener.IKFSFCLocationListener
import com.lorretro.sfcar.common.map.util.convertToTheOneAddress
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.util.getContext
import com.sdk.address.address.AddressResult
import com.sdk.poibase.PoiSelectParam

class KFSFCHomePositionInteractor(
    listener: KFSFCHomePositionListener? = null,
    presenter: KFSFCFromToPositionPresentable? = null,
    dependency: KFSFCHomePositionDependency? = null
) : 
    QUInteractor<KFSFCFromToPositionPresentable, KFSFCFromToPositionRoutable, KFSFCHomePositionListener, KFSFCHomePositionDependency>(
        listener, presenter, dependency
    ) ,
    KFSFCFromToPositionInteractable,
    QUListener,
    KFSFCFromToPositionPresentableListener,
    IKFSFCDepartureChangeListener,
    IKFSFCLocationListener {

    /**
     * Stays null until setPageScene runs, so until then selector clicks and the map reset after a
     * pickup choice silently do nothing.
     */
    private var mapSceneAdapter : KFSFCMapSceneAdapter? = null

    /**
     * Returns true only when it has written a prompt into the pickup field. A missing permission
     * is checked first and also shows the position button; disabled location only changes the
     * text. onLocationErr uses the result to decide whether to show its generic prompt.
     */
    private fun handleLocationUnavailable(): Boolean {
        if (!LocationSystemSwitchManager.hasLocationPermission(getContext())) {
            presentable?.updateFromViewState("无定位权限，请输入上车地点")
            presentable?.showPositionView()
            return true
        }
        if (!UserStateService.enableLocation()) {
            presentable?.updateFromViewState("定位失败，请输入上车地点")
            return true
        }
        return false
    }

    /**
     * If there is no scene, or the scene returns no parameters for addressType, nothing happens.
     * The same requestCode comes back in onActivityResult.
     */
    private fun startPoiSelector(addressType: Int, requestCode: Int, isDestination: Boolean) {
        val param: PoiSelectParam<*, *>? = mapSceneAdapter?.homeMapScene?.getAddressParam(addressType)
        param?.let {
            mapSceneAdapter?.homeMapScene?.startPoiSelector(
                param,
                requestCode,
                isDestination
            )
        }
    }


    /**
     * The location prompt is written first, and an already stored start POI then fills the pickup
     * field and hides the position button. The destination hint comes from an Apollo experiment,
     * with the string resource as its default.
     */
    override fun didBecomeActive() {
        super.didBecomeActive()
        handleLocationUnavailable()
        val startRpcPoi = ExpressShareStore.getInstance().startRpcPoi
        startRpcPoi?.let {
            presentable?.updateFromView(it)
        }
        val to_hint = ApolloUtil.getApolloExperimentStringValue(
            "kf_sfc_home_input_end_title",
            "end_title",
            ConstantKit.asString(R.string.kf_sfc_end_address_hint)
        )
        presentable?.updateToViewState(to_hint!!)
    }

    override fun getPositionView(): View? {
        return presentable?.getHomePositionView()
    }

    override fun achieveItemModel(): PanelItemModel? {
        return PanelItemModel("KFSFCCardIdHomePosition", view = getPositionView()).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * A cancelled result or missing data is ignored. A result that is not an AddressResult still
     * runs the branch, storing a null address and clearing the view.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // request code 1: pickup address, 2: destination address
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            val addrRet = data.getSerializableExtra("ExtraAddressResult") as? AddressResult
            val address = if (addrRet?.address != null) convertToTheOneAddress(addrRet.address) else null
            ExpressShareStore.getInstance().setFromAddress(address)
            presentable?.updateFromView(addrRet?.address)

            // After a pickup is chosen, the map is recentred using padding from the parent
            // listener.
            listener?.getHomePositionPagePadding()?.let {
                mapSceneAdapter?.homeMapScene?.resetToCurrentLatlng(
                    it,
                    false
                )
            }


        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            val addrRet = data.getSerializableExtra("ExtraAddressResult") as? AddressResult
            val address = if (addrRet?.address != null) convertToTheOneAddress(addrRet.address) else null
            // The destination is stored twice: as the converted address and as the raw POI.
            ExpressShareStore.getInstance().apply {
                setToAddress(address)
                setEndRpcPoi(addrRet?.address)
            }

            if (ExpressShareStore.getInstance().toAddress != null && ExpressShareStore.getInstance().fromAddress != null) {
                UiThreadHandler.postDelayed({
                }, 500)
            }
        }
    }

    /**
     * Pickup selection always requires login first; if not logged in, login starts and the
     * selector is not opened.
     */
    override fun onClickFromAddress() {
        OmegaUtils.trackEvent("kf_sfc_home_pickup_ck")
        if (!CoreLoginFacade.isLoginNow()) {
            CoreLoginFacade.startLogin(getContext())
            return
        }
        startPoiSelector(1, 1, false)
    }

    override fun onClickToAddress() {
        OmegaUtils.trackEvent("kf_sfc_home_dest_ck")
        // The user state interceptor runs first and can swallow the click.
        if (UserStateService.checkUserStateInterceptor(getContext())) {
            return
        }
        // Login is forced only when the kf_map_force_login toggle allows it; otherwise the
        // selector opens even for a logged-out user.
        if (!OneLoginFacade.getStore().isLoginNow && Apollo.getToggle("kf_map_force_login").allow()) {
            CoreLoginFacade.startLogin(getContext())
        } else {
            //拉起poi选择
            startPoiSelector(2, 2, true)
        }
    }


    /**
     * Only touches the text while no pickup address is stored, so a chosen address is not replaced
     * by the locating message.
     */
    override fun onLocating() {
        if (ExpressShareStore.getInstance().fromAddress == null) {
            if (UserStateService.enableLocation()) {
                presentable?.updateFromViewState(KotlinUtils.getApplicationContext().resources.getString(R.string.kf_sfc_is_locating))
            }
        }
    }

    override fun onLocationErr(error: Int, err: ErrInfo?) {
        if (ExpressShareStore.getInstance().fromAddress == null) {
            // The plain pick-a-pickup prompt appears only when permission and location are both
            // available, since otherwise handleLocationUnavailable has already written a more
            // specific message.
            if (!handleLocationUnavailable()) {
                presentable?.updateFromViewState(KotlinUtils.getApplicationContext().resources.getString(R.string.kf_sfc_pick_from_address))
            }
        }
    }

    override fun onPinFetchPoiFailed(departureAddress: DepartureAddress?) {
        presentable?.updateFromViewState(KotlinUtils.getApplicationContext().resources.getString(R.string.kf_sfc_pick_from_address))
    }

    override fun onPinLoading(newLoc: LatLng?) {
        presentable?.updateFromViewState(KotlinUtils.getApplicationContext().resources.getString(R.string.kf_sfc_get_from_address))
    }

    /**
     * A null change is ignored. The converted address goes into the shared store, which makes
     * onLocating and onLocationErr leave the field alone from then on. startRpcPoi is replaced
     * only when the change carries a POI.
     */
    override fun onPinPoiChanged(departureChange: DepartureAddress?) {
        if (departureChange == null) return
        val kfAddress = KFCommonMapUtils.convertToAddress(departureChange)
        ExpressShareStore.getInstance().fromAddress = kfAddress
        departureChange.address?.let {
            ExpressShareStore.getInstance().startRpcPoi = it
        }
        presentable?.updateFromView(departureChange.address)
    }

    /**
     * The permission dialog appears only when the context is a FragmentActivity and location
     * permission is missing.
     */
    override fun onPositionClick() {
        (getContext() as? FragmentActivity)?.run {
            if (!LocationSystemSwitchManager.hasLocationPermission(getContext())) {
                ActivityCompatUtils.showDialog(
                    this,
                    arrayOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                )
            }
        }
    }

    override fun onStartDragging() {
        presentable?.updateFromViewState(KotlinUtils.getApplicationContext().resources.getString(R.string.kf_sfc_get_from_address))

    }

    override fun viewDidAppear() {
        super.viewDidAppear()
    }

    override fun willResignActive() {
        super.willResignActive()
    }

    /**
     * The scene must be set before clicks or map callbacks can work. This interactor is registered
     * as both the departure listener and the location listener on the home scene.
     */
    override fun setPageScene(pageScene: KFSFCMapSceneAdapter?) {
        mapSceneAdapter = pageScene
        pageScene?.homeMapScene?.apply {
            addDepartureChangeListener(this@KFSFCHomePositionInteractor)
        }
        mapSceneAdapter?.homeMapScene?.addLocationListener(this@KFSFCHomePositionInteractor)
    }
}
