package com.lorretro.djcar.business.home.page

import android.app.Activity
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.didi.bird.base.QUContext
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.util.UiThreadHandler
import com.didi.unifylogin.api.OneLoginFacade
import com.didi.unifylogin.listener.LoginListeners
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.publicservice.kingflower.LorreTroResourceApi
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.app.launch.manager.UserStateService
import com.zenvinia.sdk.app.navigation.OneNavigation
import com.zenvinia.sdk.component.express.ExpressShareStore
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore
import com.zenvinia.sdk.util.ApolloUtil
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.djcar.R
import com.lorretro.djcar.business.common.const_.KFDJPageOmegaName
import com.lorretro.djcar.business.common.map.helper.KFDJHomeMapHelper
import com.lorretro.djcar.business.common.map.util.convertToTheOneAddress
import com.lorretro.djcar.business.common.util.KFDJOrderHelper
import com.lorretro.djcar.common.net.repository.KFDJHomeApiRepository
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService
import com.lorretro.djcar.common.util.KFDJLogUtil
import com.lorretro.djcar.common.util.KFDJOmegaHelper
import com.lorretro.djcar.common.util.getContext
import com.lorretro.libdynamic.casper.render.CasperFeedContainerHelper
import com.lorretro.libdynamic.const_.CasperScene
import com.lorretro.pubmodule.bird.emotionCommunication.KFEmotionCommunicationListener
import com.lorretro.pubmodule.bird.emotionCommunication.model.KFEmotionCommunicationViewData
import com.lorretro.pubmodule.bird.feeds.KFFeedsListener
import com.lorretro.pubmodule.bird.position.KFPositionListener
import com.lorretro.pubmodule.bird.safety.KFPubSafetyShieldListener
import com.lorretro.pubmodule.bird.safety.util.KFPubPageId
import com.lorretro.pubmodule.bird.safety.util.SafetyConfig
import com.lorretro.pubmodule.panel.PanelItemModel
import com.lorretro.pubmodule.utils.launch
import com.sdk.address.address.AddressResult

/**
 * 首页的 Interactor
 *
 * @param listener 事件监听器
 * @param presentable 视图接口
 * @param dependency 依赖对象
 */
internal class KFDJHomeInteractor(
    listener: KFDJHomeListener? = null,
    presentable: KFDJHomePresentable? = null,
    dependency: KFDJHomeDependency? = null
) : QUInteractor<KFDJHomePresentable, KFDJHomeRoutable, KFDJHomeListener, KFDJHomeDependency>(
    listener, presentable, dependency
),
    KFDJHomeInteractable,
    QUListener,
    KFDJHomePresentableListener,
    KFFeedsListener,
    KFPositionListener,
    KFEmotionCommunicationListener,
    KFPubSafetyShieldListener {

    private var mapHelper: KFDJHomeMapHelper? = null

    private var lastLoadTime: Long = 0

    private val apiRepository = KFDJHomeApiRepository()

    /**
     * 登录监听
     */
    private val loginListener = object : LoginListeners.LoginListener {
        override fun onSuccess(activity: Activity, s: String) {
            launch { requestEmotionData() }
            router.loadFeedsData(CasperScene.HOME.sceneName, 430, "kf-dj-home", "", "")
        }

        override fun onCancel() {
            // do nothing
        }
    }

    /**
     * 登出监听
     */
    private val loginOutListener = LoginListeners.LoginOutListener {
        // Logged out: reload the emotion data and feeds for the logged-out state.
        launch { requestEmotionData() }
        router.loadFeedsData(CasperScene.HOME.sceneName, 430, "kf-dj-home", "", "")
    }

    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)

        val params = HashMap<String, String>()
        params["resource_names"] = "p_dj_home_popup"
        LorreTroResourceApi.showResourceDialog(
            params,
            object : LorreTroResourceApi.ResourceListener {
                override fun canShow(): Boolean {
                    return OneNavigation.isFragmentOnTop(getPageFragment())
                }

                override fun onSuccess() {
                }

                override fun onFail() {
                }
            })

        // 添加登录监听器
        OneLoginFacade.getFunction().addLoginListener(loginListener)
        OneLoginFacade.getFunction().addLoginOutListener(loginOutListener)
    }

    override fun didBecomeActive() {
        super.didBecomeActive()
        KFDJOmegaHelper.putGlobalPage(KFDJPageOmegaName.Home.value)
        (getContext() as? FragmentActivity)?.let { activity ->
            StatusBarLightingCompat.setStatusBarBgLightning(
                activity, true, 0
            )
        }
        if (mapHelper == null) {
            this.getPageFragment()?.let {
                mapHelper = KFDJHomeMapHelper(it, router)
            }
        }
        mapHelper?.switchHomeMapScene()
        mapHelper?.mIsHome = true
        mapHelper?.resetToBestView(0)

        // 首页调起 Feeds 流容器
        router.loadFeedsData(CasperScene.HOME.sceneName, 430, "kf-dj-home", "", "")

        // 更新情绪关怀数据
        loadEmotionDataThrottled()

        // 查询 IM 未读数
        val qUContext = QUContext()
        qUContext.callback = {
            val imCount = it?.getString("bird_call_param_key_im_unread_count", "")
            presentable?.updateUnreadCnt(imCount)
        }
        birdCall("kfhxztravel://dj/bird/im/unread_count", qUContext)
    }

    override fun willResignActive() {
        super.willResignActive()
        mapHelper?.mIsHome = false
        (getContext() as? FragmentActivity)?.let { activity ->
            StatusBarLightingCompat.setStatusBarBgLightning(
                activity, true, 0
            )
        }
        KFDJOmegaHelper.resetGlobalPage()
    }

    override fun destroy(isManualRemoveView: Boolean) {
        super.destroy(isManualRemoveView)

        // 移除登录监听器
        OneLoginFacade.getFunction().removeLoginListener(loginListener)
        OneLoginFacade.getFunction().removeLoginOutListener(loginOutListener)

        // 销毁地图 api 状态
        mapHelper?.onDestroy()
    }

    /**
     * 从起点进入到地图界面
     */
    override fun clickStartAddress() {
        // 更新埋点
        KFDJOmegaHelper.trackEvent("kf_dj_home_pickup_ck")
        // 检查是否登陆
        if (!CoreLoginFacade.isLoginNow()) {
            CoreLoginFacade.startLogin(getContext())
            return
        }
        mapHelper?.startPoiSelector(1, 1, false)
    }

    /**
     * 从终点进入到地图界面
     */
    override fun clickEndAddress() {
        // 更新埋点
        KFDJOmegaHelper.trackEvent("kf_dj_home_dest_ck")
        // 检查用户状态
        if (UserStateService.checkUserStateInterceptor(getContext())) return

        // 检查是否登陆并强制登陆
        if (!CoreLoginFacade.isLoginNow() && Apollo.getToggle("kf_map_force_login")
                .allow()
        ) {
            CoreLoginFacade.startLogin(getContext())
        } else {
            mapHelper?.startPoiSelector(2, 2, true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.fi("HomeMap onActivityResult $requestCode, $resultCode with: obj =[$KFDJLogUtil]")
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val result = data.getSerializableExtra("ExtraAddressResult") as? AddressResult
                val one =
                    result?.address?.convertToTheOneAddress()
                if (one != null) {
                    ExpressShareStore.getInstance().setFromAddress(one)
                    router.updateFromViewWithModel(one.displayName, true, result.address?.extend_info?.start_bottom_side_desc)
                } else {
                    LogUtil.fi("HomeMap onActivityResult start null with: obj =[$KFDJLogUtil]")
                }
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val result = data.getSerializableExtra("ExtraAddressResult") as? AddressResult

                result?.address?.convertToTheOneAddress()?.let { address ->
                    ExpressShareStore.getInstance().apply {
                        setToAddress(address)
                        setEndRpcPoi(result.address)
                    }
                } ?: run {
                    LogUtil.fi("HomeMap onActivityResult end null with: obj =[$KFDJLogUtil]")
                }
                if (ExpressShareStore.getInstance().isAddressValid) {
                    UiThreadHandler.postDelayed({
                        mapHelper?.showUpTimeExpectView()
                    }, 500)
                }
            }
        }
    }

    override fun customizedRenderItem(model: CACasperCardModel?): CACasperCardModel? {
        return super<KFDJHomePresentableListener>.customizedRenderItem(model)
    }

    override fun onImClick() {
        if (!CoreLoginFacade.isLoginNow()) {
            CoreLoginFacade.startLogin(getContext())
            return
        }
        birdCall("kfhxztravel://dj/bird/im/open", QUContext.contextWithParameters(bundleOf("bird_call_param_key_open_im" to 1)))
    }

    override fun allItemModelArray(): ArrayList<PanelItemModel> {
        return router.allItemModelArray()
    }

    override fun setBackground(url: String?) {
        presentable?.setBackground(url)
    }

    override fun setKfPanelOffsetBackground(isOffsetTransParent: Boolean) {
        presentable?.setKfPanelOffsetBackground(isOffsetTransParent)
    }

    override fun setMapBottomPadding(bottomPadding: Int) {
        mapHelper?.resetToBestView(bottomPadding)
    }

    override fun viewDidAppear() {
        super.viewDidAppear()
        loadEmotionDataThrottled()
    }

    override fun refreshPage() {
        launch { requestEmotionData() }
    }

    override fun getFeedContainer(): CasperFeedContainerHelper? {
        return router.getFeedContainer()
    }

    override fun getPageId(): KFPubPageId? {
        return KFPubPageId.Home
    }

    override fun getSageConfig(): SafetyConfig? {
        return SafetyConfig().apply {
            this.businessId = KFDJOrderHelper.getCurOrderInfo()?.businessId ?: 430
            this.trafficId = "king_flower_valet"
            this.oid = KFDJOrderService.currentPsgDetailModel()?.data?.basicData?.orderInfo?.oid
        }
    }

    private suspend fun requestEmotionData() {
        // 数据接口参数
        val param = hashMapOf<String, Any?>()
        param["city_id"] = ReverseLocationStore.getsInstance().cityId

        apiRepository.getIndexInfo(param)
            .onSuccess { data ->
                if (data?.isAvailable == true) {
                    val viewData = KFEmotionCommunicationViewData()
                    viewData.jsUrl = ApolloUtil.getApolloExperimentStringValue(
                        "kf_dj_home_communicate",
                        "url",
                        ""
                    )
                    viewData.tag = "kf_dj_home_communicate"

                    viewData.dynamicData = data.data?.get("emotion_communicate_info") as Map<String, Any>?
                    viewData.defaultText = ConstantKit.asString(R.string.kf_dj_emotion_communication_text)
                    viewData.defaultImg = "https://static.example/static/kfpub/6384/WyODRZX4_26qyhBEtiyoz.png"

                    router.loadEmotionData(viewData)
                } else {
                    loadDefaultEmotionView()
                }

            }.onFailure {
                // 请求出错, 展示默认数据
                loadDefaultEmotionView()
            }
    }

    private fun loadDefaultEmotionView() {
        val viewData = KFEmotionCommunicationViewData()
        viewData.defaultText = ConstantKit.asString(R.string.kf_dj_emotion_communication_text)
        viewData.defaultImg = "https://static.example/static/kfpub/6384/WyODRZX4_26qyhBEtiyoz.png"

        router.loadEmotionData(viewData)
    }

    override fun fetchEmotionData() {
        launch { requestEmotionData() }
    }

    private fun loadEmotionDataThrottled() {
        val currentTime = System.currentTimeMillis()
        // 频次控制，200ms 内不重复
        if (currentTime - lastLoadTime < 200) {
            return
        }
        lastLoadTime = currentTime
        LogUtil.d("time control load emotion data with: obj =[$KFDJLogUtil]")

        launch { requestEmotionData() }
    }
}
