/*
 * Wires the home-page map scene to the home router: listeners registered in init turn pin, POI and
 * location events into from-view text updates, shared-store writes and data reloads. A single
 * Padding object is built once, with a top inset chosen by an experiment flag. That same object is
 * handed to the home scene param through its padding getter and is also mutated by
 * resetToBestView, so bottom values set there are what the scene reads later. Callers enter the
 * home scene with switchHomeMapScene and must call onDestroy to unregister the two listeners added
 * in init.
 */
package com.lorretro.djcar.business.common.map.helper

import androidx.fragment.app.Fragment
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.map.flow.scene.global.IPaddingGetter
import com.didi.map.flow.model.BusinessConfig
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.map.mappoiselect.model.DepartureAddress
import com.didichuxing.bigdata.dp.locsdk.ErrInfo
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.app.launch.manager.UserStateService
import com.zenvinia.sdk.component.express.ExpressShareStore
import com.zenvinia.sdk.map.KFMapApolloUtils
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.commonbiz.util.KFCommonMapUtils
import com.lorretro.djcar.R
import com.lorretro.djcar.business.common.map.KFDJMapSceneFactory
import com.lorretro.djcar.business.common.map.listener.IKFDJDepartureChangeListener
import com.lorretro.djcar.business.common.map.listener.IKFDJHomeMapScene
import com.lorretro.djcar.business.common.map.listener.IKFDJLocationListener
import com.lorretro.djcar.business.common.map.util.KFDJMapParamUtils
import com.lorretro.djcar.business.home.page.KFDJHomeRoutable
import com.lorretro.djcar.common.util.KFDJLogUtil
import com.lorretro.djcar.common.util.getContext
import com.lorretro.libdynamic.const_.CasperScene

/**
 * desc   : DJ首页地图统一处理类
 */
class KFDJHomeMapHelper(fragment: Fragment, router: KFDJHomeRoutable) :
    IKFDJDepartureChangeListener {

    var mIsHome: Boolean = false

    /**
     * Obtained from the factory during construction; every method below delegates to it.
     */
    val mapScene: IKFDJHomeMapScene = KFDJMapSceneFactory.getHomeMapScene(fragment)

    /**
     * Starts from getPadding and overwrites top: 125dp when the home experiment flag is on, 120dp
     * otherwise. This one instance is reused by reference everywhere below.
     */
    private val padding = getPadding().apply {
        top = if (KFMapApolloUtils.triggerMapHomeExperiment()) {
            KotlinUtils.getDp(125)
        } else {
            KotlinUtils.getDp(120)
        }
    }

    /**
     * Built lazily on the first switchHomeMapScene. Its getter returns the shared padding object,
     * so it reflects any bottom value left by resetToBestView; the business config carries a fixed
     * caller id.
     */
    private val homeSceneParam by lazy {
        KFDJMapParamUtils.getHomePageSceneParam().apply {
            paddingGetter = IPaddingGetter {
                padding
            }
            config = BusinessConfig().also {
                it.callerId = "beatles_passenger"
            }
        }
    }

    /**
     * First accessed in init, where it is registered; onDestroy removes this same lazy instance.
     */
    private val departureListener by lazy {
        object : IKFDJDepartureChangeListener {

            /**
             * While the pin is loading or being dragged, the from view shows the fetching
             * placeholder instead of a stale address.
             */
            override fun onPinLoading(pinLocation: LatLng?) {
                KFDJLogUtil.d("DJHomeMap onPinLoading")
                router.updateFromViewWithModel(ConstantKit.asString(R.string.kf_dj_get_from_address))
            }

            override fun onStartDragging() {
                KFDJLogUtil.d("DJHomeMap onStartDragging")
                router.updateFromViewWithModel(ConstantKit.asString(R.string.kf_dj_get_from_address))
            }

            override fun onPinPoiChanged(departureAddress: DepartureAddress?) {
                KFDJLogUtil.d("DJHomeMap onPinPoiChanged")
                // A null address returns with nothing stored, so the store keeps the previous from
                // address.
                departureAddress ?: return
                val address = KFCommonMapUtils.convertToAddress(departureAddress)
                // The converted address is stored even when the POI below is null; in that case
                // only the from view is left untouched.
                ExpressShareStore.getInstance().fromAddress = address
                // 展示地址信息
                departureAddress.address?.let { rpcPoi ->
                    ExpressShareStore.getInstance().startRpcPoi = rpcPoi
                    //更新地址区域
                    router.updateFromViewWithModel(rpcPoi.base_info.displayname, true, rpcPoi.extend_info.start_bottom_side_desc)
                }
            }

            override fun onPinFetchPoiFailed(departureAddress: DepartureAddress?) {
                KFDJLogUtil.d("DJHomeMap onPinFetchPoiFailed")
                // Fetch failure replaces the text with the pick-address prompt, but the stored
                // from address is not cleared.
                router.updateFromViewWithModel(KotlinUtils.getApplicationContext().resources.getString(R.string.kf_dj_pick_from_address))
            }

            override fun onPinCityChanged(departureAddress: DepartureAddress?) {
                KFDJLogUtil.d("DJHomeMap onPinCityChanged")
                // A city change reloads both the emotion data and the home feed for the home
                // scene, using the fixed arguments below.
                router.fetchEmotionData()
                router.loadFeedsData(
                    CasperScene.HOME.sceneName,
                    430,
                    "kf-dj-home",
                    "",
                    ""
                )
            }
        }
    }

    private val locationListener by lazy {
        object : IKFDJLocationListener {
            override fun onLocating() {
                KFDJLogUtil.d("DJHomeMap onLocating")
                // The locating hint appears only while no from address is stored and location is
                // enabled, so an already resolved address is not overwritten by later locating
                // events.
                if (ExpressShareStore.getInstance().fromAddress == null) {
                    if (UserStateService.enableLocation()) {
                        router.updateFromViewWithModel(KotlinUtils.getApplicationContext().resources.getString(R.string.kf_dj_is_locating))
                    }
                }
            }

            override fun onLocationErr(errno: Int, errInfo: ErrInfo?) {
                KFDJLogUtil.d("DJHomeMap onLocationErr")
                // On a location error, null is passed to the router instead of a string.
                router.updateFromViewWithModel(null)
            }
        }
    }

    init {
        // These registrations are undone only by onDestroy.
        mapScene.addDepartureChangeListener(departureListener)
        mapScene.addLocationListener(locationListener)

        // The reset button passes bottom 0, which leaves the padding's current bottom as it is,
        // and marks the move as user initiated.
        router.setRestClickListener(android.view.View.OnClickListener { resetToBestView(0, true) })
    }

    fun onDestroy() {
        mapScene.removeDepartureChangeListener(departureListener)
        mapScene.removeLocationListener(locationListener)
    }

    /**
     * 地图恢复到最佳视野范围
     */
    fun resetToBestView(bottomPadding: Int, isUserClick: Boolean = false) {
        // This aliases the shared padding instead of copying it, so a positive bottom persists.
        // For example, resetToBestView(300) followed by resetToBestView(0) frames both calls with
        // bottom 300.
        val seqPadding = padding
        if (bottomPadding > 0) {
            seqPadding.bottom = bottomPadding
        }
        mapScene.resetToCurrentLatlng(seqPadding, isUserClick)
    }

    /**
     * Once start and destination are both set, re-frames the home map on them so the expected
     * pick-up view is in sight (body written from the name; the original was lost).
     */
    fun showUpTimeExpectView() {
        // Passes bottom 0, so the reframe reuses whatever bottom padding an earlier call left.
        resetToBestView(0)
    }

    /**
     * 选点页展示
     */
    fun startPoiSelector(addressType: Int, requestCode: Int, isForceIntoSug: Boolean) {
        // The scene builds the selector param from the address type before launching the selector.
        val param = mapScene.getAddressParam(addressType)
        mapScene.startPoiSelector(param, requestCode, isForceIntoSug)
    }

    /**
     * 切换地图场景到首页
     */
    fun switchHomeMapScene() {
        mapScene.switchHomeMapScene(homeSceneParam)
        // Set on every switch to the home scene. Tapping the pin header sends a logged-out user to
        // login; otherwise it opens the selector with address type 1, request code 1 and no forced
        // suggestion page.
        mapScene.setPinHeaderClickListener {
            if (!CoreLoginFacade.isLoginNow()) {
                CoreLoginFacade.startLogin(getContext())
            } else {
                startPoiSelector(
                    1,
                    1,
                    false
                )
            }
        }
    }

    /**
     * 获得主地图Padding
     */
    private fun getPadding() = Padding(
        KotlinUtils.getDp(20),
        KotlinUtils.getDp(120),
        KotlinUtils.getDp(20),
        KotlinUtils.getDp(0)
    )

}
