/*
 * Builds and drives a navigation-drawer panel: a user header, a coupon and membership-card area,
 * two promotional banners, a driver-entrance block and a menu list fed by SidebarManager. The host
 * must call init (which creates the Handler, render and adapter and registers listeners), then
 * createView (which inflates the root), then initViews (which inflates the stub once and registers
 * store receivers), and only then loadData, which dereferences the banner views. Data arrives
 * asynchronously through CouponReceiver, BannerReceiver, the user-info listener and a driver-info
 * callback, each writing into the views it owns. Item lists go through setItems, mergeItems and
 * postItems, and adapter updates are posted to the Handler; onPause and onDestroy undo the
 * registrations.
 */
package com.zenvinia.sdk.sidebar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.didi.one.login.LoginFacade;
import com.didi.one.login.model.UserInfo;
import com.didi.one.login.store.LoginListeners;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.store.FetchCallback;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.sidebar.account.store.AccountStore;
import com.zenvinia.sdk.sidebar.adapter.AbsSideBarRender;
import com.zenvinia.sdk.sidebar.adapter.SideBarAdapter;
import com.zenvinia.sdk.sidebar.adapter.SideBarItem;
import com.zenvinia.sdk.sidebar.banner.BannerStore;
import com.zenvinia.sdk.sidebar.banner.SideBarBannerResponse;
import com.zenvinia.sdk.sidebar.banner.SideBarResModel;
import com.zenvinia.sdk.sidebar.business.SidebarManager;
import com.zenvinia.sdk.sidebar.business.SidebarUploadReceiver;
import com.zenvinia.sdk.sidebar.compatible.MsgAndEventUtil;
import com.zenvinia.sdk.sidebar.coupon.CouponLayout;
import com.zenvinia.sdk.sidebar.coupon.CouponResponse;
import com.zenvinia.sdk.sidebar.coupon.CouponStore;
import com.zenvinia.sdk.sidebar.coupon.kcard.KMemberView;
import com.zenvinia.sdk.sidebar.coupon.kcard.KSaveView;
import com.zenvinia.sdk.sidebar.coupon.kcard.KcardInfo;
import com.zenvinia.sdk.sidebar.coupon.kcard.KcardPresenter;
import com.zenvinia.sdk.sidebar.driverEntrance.DriverEntranceView;
import com.zenvinia.sdk.sidebar.driverEntrance.DriverInfoStore;
import com.zenvinia.sdk.sidebar.http.response.DriverEntranceResponse;
import com.zenvinia.sdk.util.KFOmegaHelper;
import com.zenvinia.sdk.util.KFOperationHelper;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public abstract class AbsSideBar implements ISidebarDelegate, ISidebarView {
    private static final String TAG = "AbsSideBar";
    private ViewGroup rootView;
    private BusinessContext businessContext = null;
    private SidebarUploadReceiver uploadReceiver = null;
    private IReceiver receiver = null;
    private SideBarAdapter adapter;
    protected Context context;
    protected Handler handler;
    private CouponReceiver couponReceiver;
    private BannerReceiver bannerReceiver;
    private IUserInfoView userInfoView = null;
    private FrameLayout userInfoContainer;
    private CouponLayout couponLayout;
    private KSaveView kSaveView;
    private KMemberView kMemberView;
    private KcardPresenter kcardPresenter;
    private ImageView bannerImgLeft;
    private ImageView bannerImgRight;
    private boolean bannerLoaded;
    private DriverEntranceView driverEntranceView;

    private AbsSideBarRender render = null;

    /**
     * Base list of fixed items, replaced only by setItems; mergeItems copies it and checks
     * incoming ids against it, and posted lists never write back into it.
     */
    private List<SideBarItem> items = new ArrayList<>();
    private ListView listView;
    private SidebarManager sidebarManager;

    /**
     * Kept in a field so that onDestroy removes the same listener instance that init added.
     */
    private com.didi.unifylogin.listener.LoginListeners.LoginOutListener loginOutListener;

    @Override
    public final View createView(Context context) {
        this.context = context;
        if (null != receiver) {
            SidebarManager.getInstance(this.context).setReceiver(receiver);
        }
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.v_new_side_bar, null);
        return rootView;
    }

    @Override
    public final void initViews() {
        if (null == userInfoContainer) {
            ViewStub stub = rootView.findViewById(R.id.v_sidebar_stub);
            View v = stub.inflate();
            userInfoContainer = v.findViewById(R.id.user_info_container);
            couponLayout = v.findViewById(R.id.layout_coupon);

            listView = v.findViewById(R.id.listView);
            bannerImgLeft = v.findViewById(R.id.sidebar_banner_img_left);
            bannerImgRight = v.findViewById(R.id.sidebar_banner_img_right);
            kSaveView = v.findViewById(R.id.kcard_view);
            kMemberView = v.findViewById(R.id.kmember_view);
            driverEntranceView = v.findViewById(R.id.layout_driver);
            // Must exist before initData, because initCouponView calls hideCard on it.
            kcardPresenter = new KcardPresenter();
            // Setting a click listener makes the inflated root clickable, so it consumes taps on
            // its empty areas.
            v.setOnClickListener(AbsSideBar::onRootClick);

            // initData has to run before registerReceivers: it creates userInfoView, which
            // registerReceivers passes to the new SidebarUploadReceiver.
            initData();
            registerReceivers();
            initExtra();
        }
        // The business context stays null until setBusinessContext is called; until then no item
        // check happens here.
        if (null != getBusinessContext()) {
            SidebarManager.getInstance(getBusinessContext().getContext()).ensureItems();
        }
        fetchDriverInfo();
    }

    private static void onRootClick(View view) {

    }

    private void initExtra() {
    }

    @Override
    public final void init(Context context, IReceiver receiver) {
        this.context = context;
        handler = new Handler();
        render = createRender();
        adapter = new SideBarAdapter(render);
        onSetup();
        sidebarManager = SidebarManager.getInstance(context);
        if (sidebarManager != null) {
            sidebarManager.setView(this);
            sidebarManager.resetItems();
            if (null != receiver) {
                sidebarManager.setReceiver(receiver);
            }
        }
        this.receiver = receiver;
        EventBus.getDefault().register(this);
        loginOutListener = () -> AbsSideBar.this.onLoginOut();
        OneLoginFacade.getListenerManager().addLoginOutListener(loginOutListener);
    }

    /**
     * The null checks cover a logout that happens before initViews has created these views.
     */
    private void onLoginOut() {
        if (null != kcardPresenter) {
            kcardPresenter.hideCard();
        }
        if (null != couponLayout) {
            couponLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroy() {
        unregisterReceivers();
        EventBus.getDefault().unregister(this);
        if (null != loginOutListener) {
            OneLoginFacade.getListenerManager().removeLoginOutListener(loginOutListener);
        }
    }

    private void registerReceivers() {
        uploadReceiver = new SidebarUploadReceiver(context, userInfoView);
        AccountStore.getInstance().registerReceiver(this);
    }

    private void unregisterReceivers() {
        AccountStore.getInstance().removeReceiver(this);
        if (null != couponReceiver) {
            CouponStore.getInstance().removeReceiver(couponReceiver);
        }
        if (null != bannerReceiver) {
            BannerStore.getInstance().removeReceiver(bannerReceiver);
        }
    }

    @EventReceiver
    public void onReceive(DefaultEvent event) {
        if (event == null) {
            return;
        }
        if (null == uploadReceiver) {
            return;
        }
        Message msg = MsgAndEventUtil.toMessage(event);
        uploadReceiver.handleMessage(msg);
    }

    @Override
    public final void loadData(Bundle args) {
        // Coupons are refetched on every call, but banners are requested from the store only once
        // per instance. After that, the banners already shown are reported as impressions again.
        // Re-adds the listener removed in onPause; removing first keeps a single registration.
        LoginFacade.removeUserInfoListener(userInfoListener);
        LoginFacade.addUserInfoListener(userInfoListener);
        LoginFacade.fetchUserInfo(null);
        if (null != context) {
            SidebarManager.getInstance(context).refresh();
        }
        if (null != userInfoView) {
            userInfoView.onAttach(context);
        }
        CouponStore.getInstance().fetchCoupons(context);
        if (!bannerLoaded) {
            BannerStore.getInstance().loadBanners(context);
            bannerLoaded = true;
        }
        onStart();
        // Re-reports impressions for banners already on screen; see loadBanners.
        loadBanners();
    }

    private void loadBanners() {
        // showBannerImage stores each view's model under that view's own id. A view that never
        // showed a banner returns null, which loadBannerModel skips.
        Object tag = bannerImgLeft.getTag(R.id.sidebar_banner_img_left);
        loadBannerModel(tag);
        tag = bannerImgRight.getTag(R.id.sidebar_banner_img_right);
        loadBannerModel(tag);
    }

    private void loadBannerModel(Object tag) {
        if (tag instanceof SideBarResModel) {
            trackBannerImpression((SideBarResModel) tag);
        }
    }

    @Override
    public final void refresh() {
        refreshSidebar();
    }

    @Override
    public BusinessContext getBusinessContext() {
        return businessContext;
    }

    @Override
    public void setBusinessContext(BusinessContext ctx) {
        businessContext = ctx;
    }

    /**
     * Adds the user-info listener, builds the header, registers for and fetches coupons, binds the
     * list to the adapter, then registers for banners.
     */
    private void initData() {
        LoginFacade.addUserInfoListener(userInfoListener);
        updateUserInfo();
        initCouponView();
        initListView();
        initBannerReceiver();

    }

    @Override
    public final void onPause() {
        LoginFacade.removeUserInfoListener(userInfoListener);
    }

    /**
     * The header view is created and attached on the first call only; later calls from the
     * listener just rebind the current login user.
     */
    private void updateUserInfo() {
        if (null == userInfoView) {
            userInfoView = new UserInfoView(context);
            addUserInfoView();
        }
        UserInfo userInfo = LoginFacade.getUserInfo();
        userInfoView.bindUserInfo(context, userInfo);
    }

    private void addUserInfoView() {
        // Clears the container so it holds exactly this one header.
        userInfoContainer.removeAllViews();
        userInfoContainer.addView((View) userInfoView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private void initCouponView() {
        // The receiver is registered before the fetch so that the response is not missed; loadData
        // fetches again on every call.
        kcardPresenter.hideCard();
        couponLayout.removeAllViews();
        couponReceiver = new CouponReceiver();
        CouponStore.getInstance().register(couponReceiver);
        CouponStore.getInstance().fetchCoupons(context);
    }

    private void initBannerReceiver() {
        bannerReceiver = new BannerReceiver();
        BannerStore.getInstance().register(bannerReceiver);
    }

    /**
     * Ignores events whose data is not CouponResponse.Data. Card type "0" shows the save view and
     * "1" shows the member view; a null info or any other type leaves the card hidden. The dynamic
     * menus from each response are forwarded to sidebarManager.
     */
    public class CouponReceiver {
        @EventReceiver
        public void onReceive(DefaultEvent event) {
            if (!(event.data instanceof CouponResponse.Data)) {
                return;
            }
            CouponResponse.Data data = (CouponResponse.Data) event.data;
            if (null != couponLayout) {
                couponLayout.setCouponList(data.couponInfoList);
            }
            if (null != kcardPresenter) {
                KcardInfo info = data.kcardInfo;
                // Hiding first ensures that a card from an earlier response is not left visible
                // when the new response has no card.
                kcardPresenter.hideCard();
                if (null != info && "0".equals(info.getType())) {
                    kcardPresenter.setCardView(kSaveView);
                    kcardPresenter.updateData(data.kcardInfo);
                } else if (null != info && "1".equals(info.getType())) {
                    kcardPresenter.setCardView(kMemberView);
                    kcardPresenter.updateData(data.kcardInfo);
                }
            }
            if (null != sidebarManager) {
                sidebarManager.setDynamicMenus(data.dynamicMenus);
            }
        }
    }

    /**
     * Casts the event data directly to OperationCardModel; showBanners handles a null model.
     */
    public class BannerReceiver {
        @EventReceiver
        public void onReceive(DefaultEvent event) {
            SideBarBannerResponse.OperationCardModel model = (SideBarBannerResponse.OperationCardModel) event.data;
            showBanners(model);
        }
    }

    /**
     * Resource 0 goes to the left view and resource 1 to the right; any further resources are
     * ignored. With a single resource only the left view is touched, and the right view keeps
     * whatever state it had.
     */
    private void showBanners(SideBarBannerResponse.OperationCardModel model) {
        if (model == null || model.resources == null || model.resources.isEmpty()) {
            return;
        }
        int countResources = model.resources.size();
        // 左Banner展示
        SideBarResModel resModelLeft = model.resources.get(0);
        showBannerImage(resModelLeft, bannerImgLeft, R.id.sidebar_banner_img_left, countResources);
        // 右Banner展示
        if (countResources > 1) {
            SideBarResModel resModelRight = model.resources.get(1);
            showBannerImage(resModelRight, bannerImgRight, R.id.sidebar_banner_img_right, countResources);
        }
    }

    /**
     * Two or more resources use imgSmall, and exactly one uses imgLarge; with 3 resources, both
     * views load imgSmall. An empty URL returns early, so the view gets no visibility change,
     * listener, tag or impression.
     */
    private void showBannerImage(final SideBarResModel resModel, ImageView targetImageView, int imageViewId, int countResources) {
        String imgUrl;
        if (countResources > 1) {
            imgUrl = resModel.imgSmall;
        } else {
            imgUrl = resModel.imgLarge;
        }
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        targetImageView.setVisibility(View.VISIBLE);
        Glide.with(context).load(Uri.parse(imgUrl)).into(targetImageView);
        targetImageView.setOnClickListener(v -> onBannerClick(resModel, v));
        targetImageView.setTag(imageViewId, resModel);
        trackBannerImpression(resModel);
    }

    /**
     * The web page opens only when a link is present, but both click-tracking calls run on every
     * tap.
     */
    private void onBannerClick(final SideBarResModel resModel, View v) {
        // 跳转链接
        if (!TextUtils.isEmpty(resModel.link)) {
            WebViewModel model = new WebViewModel();
            model.url = resModel.link;
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("web_view_model", model);
            context.startActivity(intent);
        }
        // 点击二跳
        KFOperationHelper.trackAdUrls(context, resModel.click_tracks);
        // 点击埋点
        KFOmegaHelper.trackEvent("kf_mkt_resource_ck", resModel.log_data);
    }

    /**
     * Runs when a banner is first displayed and again from each loadData, sending the impression
     * URLs and an analytics event.
     */
    private void trackBannerImpression(SideBarResModel resModel) {
        if (null == resModel) {
            return;
        }
        // 二跳
        KFOperationHelper.trackAdUrls(context, resModel.imp_tracks);
        // 展示埋点
        KFOmegaHelper.trackEvent("kf_mkt_resource_sw", resModel.log_data);
    }

    /**
     * Kept final so that the add and remove calls in initData, loadData and onPause all refer to
     * the same instance.
     */
    private final LoginListeners.UserInfoListener userInfoListener = new LoginListeners.UserInfoListener() {
        @Override
        public final void onGetInfo() {
            updateUserInfo();
            Log.d(TAG, "onGetInfo\u767b\u5f55\u72b6\u6001:" + LoginFacade.getLoginState());
        }
    };

    /**
     * The render receives the adapter it feeds. Clickability is turned off on the ListView itself.
     */
    private void initListView() {
        render.setAdapter(adapter);
        listView.setAdapter(adapter);
        listView.setClickable(false);
    }

    @Override
    public final void setItems(List<SideBarItem> items) {
        this.items = items;
    }

    @Override
    public final void postItems(final List<SideBarItem> items) {
        handler.post(() -> applyItems(items));

    }

    /**
     * The adapter takes the items even before listView exists; the redraw waits until initViews
     * has set listView.
     */
    private void applyItems(List<SideBarItem> items) {
        if (null == adapter) {
            return;
        }
        adapter.setItems(items);
        if (null == listView) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void mergeItems(List<SideBarItem> items) {
        if (null == adapter) {
            return;
        }
        ArrayList<SideBarItem> list = new ArrayList<SideBarItem>(this.items);
        if (null != items && items.size() > 0) {
            if (items.size() > 1) {
                Collections.sort(items, (sideBarItem, t1) -> compareItems(sideBarItem, t1));
            }
            for (SideBarItem item : items) {
                boolean isInsert = true;
                for (SideBarItem fixItem : this.items) {
                    if (!TextUtils.isEmpty(item.getId())) {
                        if (item.getId().equals(fixItem.getId())) {
                            isInsert = false;
                            break;
                        }
                    }
                }
                if (isInsert) {
                    int pos = item.getIndex() - 1;
                    if (pos < 0 || pos > list.size()) {
                        pos = list.size();
                    }
                    list.add(pos, item);
                }
                Map<String, Object> params = new HashMap<>();
                params.put("type", item.getId());
                OmegaSDK.trackEvent("dynamic_siderbar_yf_sw", params);
            }
        }

        // The merged list is posted without being stored, so each call starts again from the same
        // base list.
        postItems(list);
    }

    private int compareItems(SideBarItem sideBarItem, SideBarItem t1) {
        return compareInts(sideBarItem.getIndex(), t1.getIndex());
    }

    @Override
    public final void notifyDataChanged() {
        // Posted to the Handler thread; notifyAdapter does nothing until listView exists.
        handler.post(() -> notifyAdapter());
    }

    private void notifyAdapter() {
        if (null == listView) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    private void fetchDriverInfo() {
        // A failed fetch is ignored, so the driver block and the header keep their current state.
        DriverInfoStore.getInstance().fetchDriverInfo(context, new FetchCallback<DriverEntranceResponse>() {
            @Override
            public final void onSuccess(DriverEntranceResponse response) {
                bindDriverInfo(response);
            }

            @Override
            public final void onFail(int errno) {

            }
        });
    }

    /**
     * The entrance view is shown only when getResponse() is non-null, and the manage link is bound
     * only when its title is non-empty. The payment part is passed to sidebarManager in either
     * case, even when it is null.
     */
    private void bindDriverInfo(DriverEntranceResponse response) {
        if (null == response || null == response.getData()) {
            return;
        }
        if (null != driverEntranceView && null != response.getData().getResponse()) {
            driverEntranceView.setVisibility(View.VISIBLE);
            driverEntranceView.setData(response);
        }

        if (null != userInfoView && null != response.getData().userManage) {
            if (!TextUtils.isEmpty(response.getData().userManage.title)) {
                userInfoView.bindManage(response.getData().userManage);
            }
        }
        DriverEntranceResponse.PaymentResponse payResponse = response.getData().payment;
        sidebarManager.updatePaymentItem(payResponse);
    }

    /**
     * Returns the sign of x - y; for example, (3, 7) gives -1.
     */
    private int compareInts(int x, int y) {
        int diff = x - y;
        return (diff > 0) ? 1 : ((diff < 0) ? -1 : 0);
    }

    /**
     * Called from init once the render and adapter exist.
     */
    public abstract void onSetup();

    /**
     * Called at the end of loadData, before banner impressions are reported.
     */
    abstract void onStart();

    abstract void refreshSidebar();

    /**
     * Called once, in init; the adapter built around it serves the list.
     */
    abstract AbsSideBarRender createRender();
}
