/*
 * Base for a navigation side panel built from one inflated layout plus a lazily inflated stub. The
 * expected order is attach, then createView, then onShow. attach wires the row adapter, the shared
 * SidebarManager, EventBus and a login use case. createView inflates the subclass layout. The
 * first onShow inflates the stub, registers coupon, banner, member-card and account receivers, and
 * starts fetches. Store responses then come back through the inner receivers, which fill the
 * coupon list, the K-card slot, the banner slots and a dynamically rendered VIP card.
 * onDestroyView and onDestroy undo the listeners and registrations, and subclasses supply the
 * layout, the row render and closing.
 */
package com.zenvinia.sdk.sidebar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.didi.casper.core.CACasperManager
import com.didi.casper.core.fragment.ClickHandler
import com.didi.one.login.CoreLoginFacade
import com.didi.one.login.store.LoginListeners
import com.didi.sdk.app.NimbleApplication
import com.didi.sdk.event.DefaultEvent
import com.didi.sdk.event.EventReceiver
import com.didi.sdk.util.SingletonHolder
import com.didi.sdk.util.WindowUtil
import com.didi.sdk.util.collection.CollectionUtil
import com.didi.unifylogin.api.OneLoginFacade
import com.didichuxing.commercial.commom.AdManager
import com.didichuxing.omega.tracker.AutoTracker
import com.zenvinia.passenger.sdk.R
import com.zenvinia.sdk.app.BusinessContext
import com.zenvinia.sdk.home.HomeNavDrawerFragment
import com.zenvinia.sdk.misconfig.store.VipCardResponseEvent
import com.zenvinia.sdk.push.OrderStateListener
import com.zenvinia.sdk.sidebar.account.store.AccountStore
import com.zenvinia.sdk.sidebar.adapter.AbsSideBarRender
import com.zenvinia.sdk.sidebar.adapter.SideBarAdapter
import com.zenvinia.sdk.sidebar.adapter.SideBarItem
import com.zenvinia.sdk.sidebar.banner.BannerStore
import com.zenvinia.sdk.sidebar.banner.SideBarBannerResponse
import com.zenvinia.sdk.sidebar.banner.SideBarResModel
import com.zenvinia.sdk.sidebar.business.SidebarManager
import com.zenvinia.sdk.sidebar.business.SidebarUploadReceiver
import com.zenvinia.sdk.sidebar.coupon.CouponLayout
import com.zenvinia.sdk.sidebar.coupon.CouponResponse
import com.zenvinia.sdk.sidebar.coupon.CouponStore
import com.zenvinia.sdk.sidebar.coupon.kcard.IKcardView
import com.zenvinia.sdk.sidebar.coupon.kcard.KMemberView
import com.zenvinia.sdk.sidebar.coupon.kcard.KSaveView
import com.zenvinia.sdk.sidebar.coupon.kcard.KcardPresenter
import com.zenvinia.sdk.sidebar.driverEntrance.DriverEntranceView
import com.zenvinia.sdk.sidebar.driverEntrance.DriverInfoStore
import com.zenvinia.sdk.sidebar.hummer.CasperRenderConfig
import com.zenvinia.sdk.sidebar.hummer.HummerStore
import com.zenvinia.sdk.util.ApolloUtil
import com.zenvinia.sdk.util.KFOmegaHelper
import com.zenvinia.sdk.util.KFOperationHelper
import com.zenvinia.sdk.webview.WebActivity
import com.zenvinia.sdk.webview.WebViewModel
import com.kf.universal.base.log.LogUtil
import com.zenvinia.onecar.lorretro.component.uncompleted.LoginStatusListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import org.simple.eventbus.EventBus

abstract class AbsSideBar : ISidebarDelegate, ISidebarView {

    var activity: FragmentActivity? = null
    override var businessContext: BusinessContext? = null
    var render: AbsSideBarRender? = null
    var rootView: ViewGroup? = null
    var userInfoView: UserInfoView? = null
    var userInfoContainer: FrameLayout? = null
    var hummerVipContainer: FrameLayout? = null
    var uncompletedListener: LoginStatusListener? = null

    var sidebarManager: SidebarManager? = null
    var navDrawerFragment: HomeNavDrawerFragment? = null
    /**
     * Base rows for the dynamic-menu merge in DriverEntranceFetchCallback, which copies this list
     * before inserting, so the merge never changes it; this class adds nothing to it.
     */
    var defaultItems: ArrayList<SideBarItem> = ArrayList<SideBarItem>()
    var sideBarAdapter: SideBarAdapter? = null
    var listView: ListView? = null
    var bannerReceiver: BannerReceiver? = null
    var hummerReceiver: HummerReceiver? = null
    var couponReceiver: CouponReceiver? = null
    var couponLayout: CouponLayout? = null //优惠券title+ 滑动列表
    var kcardPresenter: KcardPresenter? = null
    var cardSaveView: KSaveView? = null
    var memberCardView: KMemberView? = null
    var bannerImgLeft: ImageView? = null
    var bannerImgRight: ImageView? = null
    var adBannerContainer: ViewGroup? = null
    /**
     * Created in attach on the calling thread's looper; refreshSideBarList and restoreState
     * dereference it with !!, so neither works before attach.
     */
    var handler: Handler? = null
    var uploadReceiver: SidebarUploadReceiver? = null
    // 司机入口
    var driverEntranceView: DriverEntranceView? = null
    var scrollView: NestedScrollView? = null
    /**
     * Set by the first restoreState so banners are requested once per instance, not on every
     * restore.
     */
    var initialized = false
    /**
     * Holds only the latest dynamic card render; HummerReceiver releases the previous one before
     * replacing it, and onDestroyView releases whichever is held then.
     */
    var casperRenderConfig: CasperRenderConfig? = null
    // 运营后台资源
    var sideBarResources: List<SideBarResModel>? = null
    /**
     * Lazy so that the same instance is added in onShow and removed in onDestroyView; the removal
     * only matches if it is the same object.
     */
    val userInfoListener: LoginListeners.UserInfoListener by lazy {
        object : LoginListeners.UserInfoListener {
            override fun onUserInfoChanged() {
                refreshUserInfo()
                OneLoginFacade.actions.startModifyPassengerSession()
            }
        }
    }

    /**
     * Must run before the other lifecycle calls, because the handler, render, adapter and the
     * manager's back-reference to this side bar are all set here.
     */
    override fun attach(activity: FragmentActivity?, navDrawerFragment: HomeNavDrawerFragment?) {
        this.activity = activity
        handler = Handler()
        render = createRender()
        sideBarAdapter = SideBarAdapter().apply {
            items = ArrayList()
            render = this@AbsSideBar.render
        }
        // With a null activity there is no manager, so no items are built and the manager never
        // learns about this side bar.
        sidebarManager = activity?.let { SidebarManager.getInstance(it) }?.apply {
            this.sideBar = this@AbsSideBar
            buildItems(NimbleApplication.getAppContext())
            var items: ArrayList<*>? = sideBarItems
            // A second build with the manager's own context is tried only when the app-context
            // build left the list empty.
            if (items == null || items!!.size == 0) {
                buildItems(context)
            }
            navDrawerFragment?.let {
                this.homeFragment = navDrawerFragment
            }
        }
        this.navDrawerFragment = navDrawerFragment
        // Registered here and unregistered in onDestroy, so the two calls must stay paired or this
        // object keeps receiving events after destruction.
        EventBus.getDefault().register(this)
        uncompletedListener = LoginStatusListener(this, 4)
        OneLoginFacade.loginApi.addUseCaseById(uncompletedListener)
    }

    /**
     * The context must be a FragmentActivity, otherwise the cast throws; it also overwrites the
     * activity set in attach.
     */
    override fun createView(context: Context): View? {
        activity = context as FragmentActivity
        navDrawerFragment?.let {
            SidebarManager.getInstance(context).homeFragment = it
        }
        // Inflated without a parent, so the caller has to attach the returned view itself.
        rootView =
            LayoutInflater.from(context)?.inflate(getLayoutRes(), null) as ViewGroup?
        return rootView
    }


    /**
     * Runs on every restore. It reports the page view, refetches the user, coupons and member-card
     * data, and reports impressions for any stored banner resources.
     */
    override fun restoreState(bundle: Bundle?) {
        KFOmegaHelper.trackEvent("kf_personal_pg_sw", null)
        CoreLoginFacade.fetchUserInfo()
        activity?.let {
            val sidebarManager = SidebarManager.getInstance(it)
            val sideBar = sidebarManager.sideBar
            if (sideBar != null) {
                // The side bar registered on the manager may be a different instance, and its
                // handler must already exist, which means attach has run on it.
                sideBar.handler!!.post(HummerCallback(sideBar, 1))
            }
            if (sidebarManager.homeFragment != null) {
                sidebarManager.mainHandler.post(OrderStateListener(sidebarManager, 20))
            }
        }
        // scrollView is only set by the first onShow, so before that this post is skipped.
        scrollView?.post(HummerCallback(this, 0))
        // 请求优惠券
        SingletonHolder.getInstance(CouponStore::class.java).fetchCoupons(activity)
        // Throws if neither attach nor createView has supplied an activity.
        HummerStore.getSideBarHummerData(activity!!)
        if (!initialized) {
            SingletonHolder.getInstance(BannerStore::class.java).loadBanners(activity)
            initialized = true
        }
        if (!CollectionUtil.isEmpty(sideBarResources)) {
            for (model in sideBarResources!!) {
                // Null entries in the resource list are skipped rather than tracked.
                if (model == null) continue
                KFOperationHelper.sendAdTrackRequests(activity, model.imp_tracks)
                val expose = model.log_data
                KFOmegaHelper.trackEvent("kf_mkt_resource_sw", expose)
            }
        }
    }

    /**
     * show sidebar
     */
    override fun onShow() {
        // A ViewStub can only be inflated once, so the whole block is keyed on userInfoContainer,
        // which is set from the inflated stub. Every lookup, listener and receiver below is
        // therefore set up only on the first show.
        if (userInfoContainer == null) {
            val stubView = rootView!!.findViewById<ViewStub>(R.id.v_sidebar_stub).inflate()
            userInfoContainer = stubView.findViewById<FrameLayout>(R.id.user_info_container)
            couponLayout = stubView.findViewById<CouponLayout>(R.id.layout_coupon)
            hummerVipContainer = stubView.findViewById<FrameLayout>(R.id.hummer_vip_container)
            listView = stubView.findViewById<ListView>(R.id.listView)
            bannerImgLeft = stubView.findViewById<ImageView>(R.id.sidebar_banner_img_left)
            bannerImgRight = stubView.findViewById<ImageView>(R.id.sidebar_banner_img_right)
            adBannerContainer = stubView.findViewById<ViewGroup>(R.id.sidebar_ad_banner_container)
            cardSaveView = stubView.findViewById<KSaveView>(R.id.kcard_view)
            memberCardView = stubView.findViewById<KMemberView>(R.id.kmember_view)
            driverEntranceView = stubView.findViewById<DriverEntranceView>(R.id.layout_driver)
            kcardPresenter = KcardPresenter()
            scrollView = stubView.findViewById<NestedScrollView>(R.id.scroll)
            stubView.setOnClickListener(ClickHandler(8))
            LoginListeners.userInfoListeners.add(userInfoListener)
            // Needs userInfoContainer, which was assigned just above; it also sets userInfoView,
            // which the upload receiver captures below.
            refreshUserInfo()
            var kcardView = kcardPresenter!!.getCurrentCardView()
            if (kcardView != null) {
                (kcardView as IKcardView).dismiss()
            }
            // The coupon list and the VIP container start empty and hidden; only the receivers
            // registered next fill or show them.
            couponLayout!!.removeAllViews()
            couponReceiver = CouponReceiver()
            SingletonHolder.getInstance(CouponStore::class.java).register(couponReceiver)
            // The coupon receiver is registered before the fetch, so the response has a receiver
            // to go to.
            SingletonHolder.getInstance(CouponStore::class.java).fetchCoupons(activity)
            hummerVipContainer!!.removeAllViews()
            hummerVipContainer!!.setVisibility(View.GONE)
            hummerReceiver = HummerReceiver()
            HummerStore.register(hummerReceiver!!)

            // set the adapter for ListView
            render!!.adapter = sideBarAdapter
            listView!!.setAdapter(sideBarAdapter)
            listView!!.setClickable(false)

            bannerReceiver = BannerReceiver()
            SingletonHolder.getInstance(
                BannerStore::class.java
            ).register(bannerReceiver)
            // onReceive ignores any DefaultEvent delivered before uploadReceiver is set here on
            // the first onShow.
            val receiver = SidebarUploadReceiver()
            receiver.activity = activity
            receiver.userInfoView = userInfoView
            uploadReceiver = receiver
            // Paired with removeReceiver in onDestroy.
            SingletonHolder.getInstance(AccountStore::class.java).registerReceiver(
                this
            )
        }


        // Runs on every show: it rebuilds the manager's items if the list is still null or empty.
        businessContext?.let {
            val manager: SidebarManager = SidebarManager.getInstance(it.context)
            var items: ArrayList<*>? = manager.sideBarItems
            if (items == null || items!!.size == 0) {
                manager.buildItems(manager.context)
            }
        }

        // DriverEntranceFetch
        SingletonHolder.getInstance(DriverInfoStore::class.java)
            .fetchDriverInfo(activity, DriverEntranceFetchCallback(this@AbsSideBar))
    }

    /**
     * 刷新用户信息头
     */
    fun refreshUserInfo() {
        // The header view is created once and put into userInfoContainer, so this needs onShow to
        // have run first. userInfoListener calls this method as well.
        if (userInfoView == null) {
            userInfoView = UserInfoView(activity)
            userInfoContainer!!.removeAllViews()
            userInfoContainer!!.addView(
                userInfoView,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
        // Refreshed on every call with the latest user info from the login facade.
        userInfoView!!.updateUserInfo(activity, CoreLoginFacade.getUserInfo())
    }

    /**
     * 绑定banner图片
     */
    fun bindBannerImage(model: SideBarResModel?, imageView: ImageView?, size: Int, index: Int) {
        var img: String? = model?.imgLarge
        if (size > 1) {
            img = model?.imgSmall // 同时2个展位时都取小图
        }
        if (!TextUtils.isEmpty(img)) {
            imageView!!.visibility = View.VISIBLE
            Glide.with(activity!!).load(Uri.parse(img)).into(imageView)
            // log_data is changed in place, so later click events and the restoreState impressions
            // carry these keys too. For example, the left slot (index 0) gets 30 and the right
            // slot (index 1) gets 31.
            model!!.log_data.put("item_index", index + 30) //坑位位置偏移30
            model!!.log_data.put("item_name", model!!.activityId) //  资源id
            imageView.setOnClickListener {
                // 跳转链接
                if (!TextUtils.isEmpty(model.link)) {
                    val webViewModel = WebViewModel()
                    webViewModel.url = model.link
                    val intent = Intent(activity, WebActivity::class.java)
                    intent.putExtra("web_view_model", webViewModel)
                    activity?.startActivity(intent)
                }
                // 点击二跳
                KFOperationHelper.sendAdTrackRequests(activity, model.click_tracks)
                // 点击埋点
                KFOmegaHelper.trackEvent("kf_mkt_resource_ck", model.log_data)
            }
            val modelMap = HashMap<String, Any?>()
            modelMap["item_index"] = index + 30 //坑位位置偏移30
            modelMap["item_name"] = model!!.activityId //  资源id
            AutoTracker.bindClickEvent(imageView, "kf_mkt_resource_ck")
            AutoTracker.bindShowEvent(imageView, "kf_mkt_resource_sw")
            // The impression is reported right away at bind time, and again by each later
            // restoreState.
            KFOperationHelper.sendAdTrackRequests(activity, model!!.imp_tracks)
            KFOmegaHelper.trackEvent("kf_mkt_resource_sw", model!!.log_data)
        }
    }

    override fun onClose() {
        closeSideBar()
    }

    override fun onDestroy() {
        // Called unconditionally; the other stores are only touched if onShow created their
        // receivers.
        SingletonHolder.getInstance(
            AccountStore::class.java
        ).removeReceiver(this)
        if (couponReceiver != null) {
            SingletonHolder.getInstance(CouponStore::class.java).removeReceiver(couponReceiver)
        }
        if (bannerReceiver != null) {
            SingletonHolder.getInstance(
                BannerStore::class.java
            ).removeReceiver(bannerReceiver)
        }
        if (hummerReceiver != null) {
            HummerStore.removeReceiver(hummerReceiver!!)
        }
        EventBus.getDefault().unregister(this)
        uncompletedListener?.let {
            OneLoginFacade.loginApi.removeUseCaseById(it)
        }
    }

    /**
     * Stops the current dynamic card's coroutines and releases its manager; the config object
     * itself stays referenced.
     */
    override fun onDestroyView() {
        LoginListeners.userInfoListeners.remove(userInfoListener)
        val config = casperRenderConfig
        if (config != null) {
            val scope: CoroutineScope? = config.coroutineScope
            if (scope != null) {
                scope.cancel()
            }
            val casperManager: CACasperManager? = config.casperManager
            if (casperManager != null) {
                casperManager.release()
            }
        }
    }

    @EventReceiver
    fun onReceive(event: DefaultEvent?) {
        if (event == null) {
            return
        }
        // Ignored until onShow has run. The event's fields are copied into a Message, and only what
        // == 1 acts on it.
        val receiver = uploadReceiver ?: return
        val message = Message.obtain()
        message.what = event.what
        message.arg1 = event.arg1
        message.arg2 = event.arg2
        message.obj = event.obj
        // what 为 1 时刷新用户信息
        if (message.what == 1) {
            val infoView = receiver.userInfoView
            if (infoView != null) {
                infoView.updateUserInfo(receiver.activity, CoreLoginFacade.getUserInfo())
            }
        }
    }

    /**
     * Subclass hides or dismisses the panel; onClose forwards here.
     */
    abstract fun closeSideBar()

    /**
     * Layout inflated by createView; it must contain the stub and views looked up in onShow.
     */
    abstract fun getLayoutRes(): Int
    /**
     * Called once in attach; the result is shared by the adapter and set as its render.
     */
    abstract fun createRender(): AbsSideBarRender

    /**
     * Created and registered only in onShow, so the views it touches exist by then. Events whose
     * obj is not coupon data are ignored.
     */
    inner class CouponReceiver {
        @EventReceiver
        fun onReceive(event: DefaultEvent) {
            val obj = event.obj
            if (obj is CouponResponse.Data) {
                val event_data: CouponResponse.Data = obj
                couponLayout?.setCouponList(event_data.couponInfoList)
                val kcardPresenter1 = kcardPresenter
                // Any card already shown is dismissed first. Type "0" then shows the save card and
                // type "1" the member card; any other type, or no card info, leaves the slot
                // empty.
                if (kcardPresenter1 != null) {
                    val kcardView = kcardPresenter1.getCurrentCardView()
                    if (kcardView != null) {
                        (kcardView as IKcardView).dismiss()
                    }
                    val kcardInfo = event_data.kcardInfo
                    if (kcardInfo != null) {
                        if ("0" == kcardInfo.type) {
                            kcardPresenter!!.setCurrentCardView(cardSaveView!!)
                            kcardPresenter!!.show(kcardInfo)
                        } else if ("1" == kcardInfo.type) {
                            kcardPresenter!!.setCurrentCardView(memberCardView!!)
                            kcardPresenter!!.show(kcardInfo)
                        }
                    }
                }
            }
        }
    }

    /**
     * obj must be null or an OperationCardModel; any other type makes the cast throw. A null model
     * or an empty resource list keeps the previous sideBarResources and banners.
     */
    inner class BannerReceiver {
        @EventReceiver
        fun onReceive(event: DefaultEvent) {
            val model =
                event.obj as SideBarBannerResponse.OperationCardModel?
            if (model != null) {
                val resources = model.resources
                if (resources != null && !resources.isEmpty()) {
                    sideBarResources = resources
                    val size = resources.size
                    // With one resource, an external ad goes into the ad container and anything
                    // else fills the left image. With two or more, only the first two are bound,
                    // as plain images, and the external flag is not checked.
                    if (size == 1) {
                        val resource = resources[0]
                        // Needs onShow to have found the container; the ad is only requested when
                        // its context is an Activity, otherwise nothing is shown.
                        val context: Context = adBannerContainer!!.getContext()
                        if (resource.is_external_commercial_ad) {
                            if (context is Activity) {
                                AdManager.getInstance().showAd(
                                    GlobalScope, adBannerContainer,
                                    context as Activity,
                                    resource,
                                    WindowUtil.dpToPx(context, 280f).toInt(),
                                    null
                                )
                            }
                        } else {
                            bindBannerImage(resources[0], bannerImgLeft, size, 0)
                        }
                    } else if (size > 1) {
                        bindBannerImage(resources[0], bannerImgLeft, size, 0)
                        bindBannerImage(resources[1], bannerImgRight, size, 1)
                    }
                }
            }
        }
    }

    /**
     * The VIP container is hidden for a null response, null data, an empty configured script URL,
     * or a null data map. A failed cast or render is caught and only logged, which leaves the
     * container as it was.
     */
    inner class HummerReceiver {
        @EventReceiver
        fun onReceive(event: VipCardResponseEvent) {
            val baseResponse = event.response
            if (baseResponse != null) {
                if (baseResponse.data == null) {
                    hummerVipContainer!!.setVisibility(View.GONE)
                } else {
                    var jsUrl: String =
                        ApolloUtil.getStringParam("kf_hummer_member_cards", "sidebar_cdn_url", "")
                    if (TextUtils.isEmpty(jsUrl)) {
                        hummerVipContainer!!.setVisibility(View.GONE)
                        LogUtil.fi("Sidebar jsUrl null")
                    } else {
                        try {
                            // An unchecked cast: a non-map data value throws here and lands in the
                            // catch below.
                            val variables = baseResponse.data as MutableMap<String, Any>?
                            if (variables == null) {
                                hummerVipContainer!!.setVisibility(View.GONE)
                            } else {
                                hummerVipContainer!!.setVisibility(View.VISIBLE)
                                // The response's own map is changed in place before it is passed
                                // to the render.
                                variables["isSideBar"] = true
                                // Each response replaces the stored config after releasing the
                                // previous one. onDestroyView cleans up the one held at that time.
                                casperRenderConfig?.let {
                                    it.coroutineScope?.cancel()
                                    it.casperManager?.release()
                                }
                                casperRenderConfig = CasperRenderConfig()
                                // The rendered view is put into the container later by
                                // SideBarCasperCallback.onSucceed.
                                casperRenderConfig!!.render(
                                    activity,
                                    jsUrl,
                                    variables,
                                    SideBarCasperCallback(this@AbsSideBar)
                                )
                            }
                        } catch (e: Exception) {
                            LogUtil.d("RenderCasper Catch:", e.message)
                        }
                    }
                }
            } else {
                hummerVipContainer!!.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Defers work on the given list to the handler's queue, so it runs after the caller returns,
     * on the looper captured in attach.
     */
    fun refreshSideBarList(sideBarItems: ArrayList<*>?) {
        handler!!.post(androidx.camera.core.impl.utils.a_2(27, this, sideBarItems))
    }
}
