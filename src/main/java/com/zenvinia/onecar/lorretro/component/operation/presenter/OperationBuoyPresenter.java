/*
 * Drives the floating operation icon for one page. It turns pageType, and for the pickup page the
 * current order, into a scene string, then requests icon data for that scene. The response feeds
 * the view an image, a rotating barrage list and a queue of bubbles shown one at a time: each
 * onBubbleCollapsed advances bubbleIndex. A visible home popup or an expanded safety-convoy bubble
 * holds the queue back. Data is fetched again on app state 1, on login or logout, and once when
 * the order goes into service. onInit registers the listeners that onPreDestroy removes.
 */
package com.zenvinia.onecar.lorretro.component.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.business.car.util.CarDispather;
import com.zenvinia.onecar.lorretro.component.operation.model.OperationBuoyResponse;
import com.zenvinia.onecar.lorretro.component.operation.view.IOperationBuoyView;
import com.zenvinia.onecar.lorretro.component.safetyconvoy.SafetyConvoyComponent;
import com.zenvinia.onecar.lorretro.component.safetyconvoy.view.SafetyConvoyView;
import com.zenvinia.onecar.lorretro.component.xpanel.feature.IXpanelModifier;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.travel.psnger.common.net.base.ResponseListener;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 运营漂浮层presenter
 */
public class OperationBuoyPresenter extends IPresenter<IOperationBuoyView>
        implements IOperationBuoyView.OperationBuoyViewListener {

    /**
     * Sent with every request; stays empty unless onInit matches pageType, and "waitPickUp" may
     * later become "onService".
     */
    private String scene = "";

    private String linkUrl;
    /**
     * Set by onResponse and read by onResume to decide on a repeated show report.
     */
    private boolean hasMarketingData;

    /**
     * Bubbles of this type open their link only when LoginFacade.f() is true.
     */
    private static final int BUBBLE_TYPE_ACTIVITY = 3;

    /**
     * The initial bubbleState is 0, neither constant, so the first setBubbles with no popup starts
     * the queue.
     */
    private static final int BUBBLE_STATE_EXPANDED = 1;
    private static final int BUBBLE_STATE_COLLAPSED = 2;

    // 页面类型
    private int pageType;
    // 气泡列表
    private List<OperationBuoyResponse.OperationBuoyModel.BubbleInfo> bubbleList;
    // 气泡列表索引
    private int bubbleIndex = -1;
    // 展示状态，0:未展示/1:正在展示/2:已经展示
    private int bubbleState;
    // 首页弹窗是否可见
    private boolean popupVisible;

    // 飘评列表
    private List<String> barrageList;
    // 飘评列表索引
    private int barrageIndex = -1;
    // 是否有飘评
    private boolean hasBarrages;
    // 页面是否已离开
    private boolean paused;
    // 是否第一次显示
    private boolean firstResume = true;
    // xpanel修改类
    private IXpanelModifier xpanelModifier;

    /**
     * App state 1 triggers a refetch through fetchData, which is skipped while paused.
     */
    ActivityLifecycleManager.AppStateListener appStateListener = new ActivityLifecycleManager.AppStateListener() {
        @Override
        public void onStateChanged(int state) {
            LogUtil.logDebug("onStateChanged : state = " + state);
            if (state == 1) {
                fetchData(false);
            }
        }
    };

    /**
     * 用户登录成功监听器，用于拉取数据
     */
    LoginListeners.LoginListener loginListener = new LoginListeners.LoginListener() {
        // Calls requestData directly, so it fetches even while paused.
        @Override
        public void a(Activity activity, String userName) {
            // 登录成功，拉数据
            requestData(false);
        }

        @Override
        public void a() {
        }
    };

    /**
     * 用户登出成功监听器，用于拉取数据
     */
    LoginListeners.LoginOutListener loginOutListener = new LoginListeners.LoginOutListener() {
        @Override
        public void onSuccess() {
            requestData(false);
        }
    };

    /**
     * 安全护航组件通知当前场景时，隐藏气泡
     */
    private BaseEventPublisher.OnEventListener sceneEventListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer event) {
            // Hides only when the published value equals this page's type; bubbleState and
            // bubbleIndex are left as they are.
            if (event == pageType) {
                view.hideBubble();
            }
        }
    };

    /**
     * 首页弹窗显示状态变化回调
     */
    private BaseEventPublisher.OnEventListener popupVisibleListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean visible) {
            popupVisible = visible;
            // When the popup closes and no bubble is expanded, the queue resumes with the next
            // bubble.
            if (!visible && bubbleState != BUBBLE_STATE_EXPANDED) {
                onBubbleCollapsed();
            }
        }
    };

    public OperationBuoyPresenter(Context context, int pageType) {
        super(context);
        this.pageType = pageType;
    }

    @Override
    protected final void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        // Only the home scene asks for an immediate request.
        boolean immediately = false;
        switch (pageType) {
            case 1001:
                scene = "home";
                immediately = true;
                break;
            case 1030:
                scene = "confirm";
                break;
            case 1005:
            case 1035:
                scene = "waitResp";
                break;
            case 1010:
                scene = "waitPickUp";

                final CarOrder order = CarOrderHelper.getCurrentOrder();
                // 检查订单状态，判断是等待接驾还是已在行程中
                // 订单判断有两个分支，State分支可能不存在
                if (order != null) {
                    // A substatus of 4006 in either field switches to onService; orderState may be
                    // null, so the flat substatus is checked as the fallback.
                    if (order.orderState != null && order.orderState.subStatus == 4006) {
                        scene = "onService";
                    } else if (order.substatus == 4006) {
                        scene = "onService";
                    }
                }

                // 否则，订阅事件，将场景转换
                if (TextUtils.equals(scene, "waitPickUp")) {
                    // Fires at most once: it switches the scene, refetches and unsubscribes
                    // itself; onPreDestroy removes it if it never fired.
                    onServiceListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
                        @Override
                        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
                            scene = "onService";
                            requestData(false);
                            unsubscribeEvent("event_onservice_passenger_onservice",
                                    onServiceListener);
                        }
                    };
                    subscribeEvent("event_onservice_passenger_onservice",
                            onServiceListener);
                }
                break;
            default:
                break;
        }

        // 初始化注册事件以及获取数据
        com.zenvinia.onecar.utils.LogUtil.logDebug("MisConfigStore registerCityChangeListener");

        // Every registration here except the safety-convoy one is undone in onPreDestroy.
        ActivityLifecycleManager.a().a(appStateListener);
        OneLoginFacade.c().a(loginListener);
        OneLoginFacade.c().a(loginOutListener);

        subscribeEvent("event_home_popup_visible_state", popupVisibleListener);
        fetchData(immediately);
        // 订阅安全护航事件
        subscribeEvent(SafetyConvoyComponent.bubbleExpandCategory, sceneEventListener).autoRelease();
    }

    private void fetchData(boolean immediately) {
        // Only this path checks paused; the login, logout and onService paths call requestData
        // directly.
        if (paused) {
            return;
        }
        requestData(immediately);
    }

    /**
     * 请求接口
     */
    private void requestData(boolean immediately) {
        // Only onSuccess is handled, so a failed request leaves the icon, bubbles and barrages as
        // they were.
        LorreTroRequest.getOperationBuoy(context, immediately, scene,
                new ResponseListener<OperationBuoyResponse>() {
                    @Override
                    public void onSuccess(final OperationBuoyResponse result) {
                        onResponse(result);
                    }
                });
    }

    private void onResponse(OperationBuoyResponse result) {
        // With no data the icon is hidden; the bubble and barrage lists are not cleared. On home
        // the false flag reaches DialogOutServiceImpl's animation setting.
        if (result == null || result.data == null) {
            hasMarketingData = false;
            view.setBuoyVisible(false);
            if (pageType == 1001) {
                BaseEventPublisher.getPublisher().dispatch("event_home_and_operation_visible_state",
                        Boolean.FALSE);
            }
            return;
        }
        // Only the home page publishes true; every other page publishes false even when it has
        // data.
        boolean visible = pageType == 1001;
        BaseEventPublisher.getPublisher().dispatch("event_home_and_operation_visible_state", Boolean.valueOf(visible));
        hasMarketingData = true;

        view.setBuoyVisible(true);

        OperationBuoyResponse.OperationBuoyModel data = result.data;

        // 1、加载运营位图片
        view.loadBuoyImage(data.imgUrl);
        linkUrl = data.linkUrl;
        // 2、barrages是飘评数据
        setBarrages(data.barrages);
        // 3 bubbles为气泡数据
        setBubbles(data.bubbles);
        // 4、埋点
        reportIconShow();
        // xpanelModifier comes from setXpanelModifier; while it is null the panel title is not
        // updated.
        if (xpanelModifier != null) {
            xpanelModifier.updateTitle(data.imgUrl, data.linkUrl);
        }
    }

    private void setBubbles(List<OperationBuoyResponse.OperationBuoyModel.BubbleInfo> bubbleList) {
        // 安全护航气泡正在展开时，不展示气泡
        final WeakReference<SafetyConvoyView> ref = SafetyConvoyComponent.viewsByType.get(pageType);
        // While the safety-convoy bubble is expanded the new list is dropped, keeping the previous
        // list and index.
        if (ref != null && ref.get() != null && ref.get().isBubbleExpanded()) {
            return;
        }

        // When CollectionUtil.b(bubbleList) is true the queue is cleared, so later advances and
        // clicks do nothing.
        if (CollectionUtil.b(bubbleList)) {
            this.bubbleList = null;
            bubbleIndex = -1;
            return;
        }

        // 刷新气泡列表数据
        this.bubbleList = bubbleList;
        // 刷新气泡状态
        bubbleIndex = -1;
        // 如果当前没有弹窗且气泡未在展示，立即展示气泡
        if (!popupVisible && bubbleState != BUBBLE_STATE_EXPANDED) {
            onBubbleCollapsed();
        }
    }

    @Override
    public final void onBubbleCollapsed() {
        // 展示下一个气泡
        bubbleIndex++;
        if (CollectionUtil.b(bubbleList) || bubbleIndex < 0 || bubbleIndex >= bubbleList.size()) {
            bubbleState = BUBBLE_STATE_COLLAPSED;
            return;
        }
        // 更新气泡状态
        bubbleState = BUBBLE_STATE_EXPANDED;
        // 设置气泡相关数据
        OperationBuoyResponse.OperationBuoyModel.BubbleInfo bubbleInfo = bubbleList.get(bubbleIndex);
        if (!TextUtils.isEmpty(bubbleInfo.message)) {
            view.showBubble(bubbleInfo.message, bubbleInfo.iconUrl, bubbleInfo.showTime);
        }
    }

    private void setBarrages(List<String> barrages) {
        // One or no barrage stops the looper; barrageList then keeps the earlier list.
        if (barrages != null && barrages.size() > 1) {
            hasBarrages = true;
            barrageList = barrages;
            view.startLooper();
        } else {
            view.stopLooper();
            hasBarrages = false;
        }
    }

    @Override
    public final String getNextText() {
        if (CollectionUtil.b(barrageList)) {
            return "";
        }
        // Round-robin: with 3 items the index goes -1→0,1,2,0. It is not reset when the list is
        // replaced, so a new list continues from the old position modulo its size.
        barrageIndex++;
        barrageIndex = barrageIndex % barrageList.size();
        return barrageList.get(barrageIndex);
    }

    /**
     * 点击气泡，跳转
     */
    @Override
    public final void onBubbleClicked() {
        // The same range check as onBubbleCollapsed, so once the queue is past its end, clicks are
        // ignored.
        if (CollectionUtil.b(bubbleList) || bubbleIndex < 0 || bubbleIndex >= bubbleList.size()) {
            return;
        }
        OperationBuoyResponse.OperationBuoyModel.BubbleInfo bubbleInfo = bubbleList.get(bubbleIndex);
        // For type 3 with LoginFacade.f() false, it calls LoginFacade.c(context) instead of
        // opening actUrl; the click is tracked only when the link opens.
        if (bubbleInfo.type == BUBBLE_TYPE_ACTIVITY && !LoginFacade.f()) {
            LoginFacade.c(context);
        } else {
            CarDispather.openWebUrl(context, bubbleInfo.actUrl);
            LorreTroOmegaHelper.trackEventWithParam("kf_mkt_all_mktIconBanner_ck",
                    "mkt_txt", bubbleInfo.message);
        }
    }

    @Override
    public final void initScopes() {
        // Tracked before the branch, so the click counts whether the link opens or the login path
        // runs.
        LorreTroOmegaHelper.trackEvent("kf_mkt_all_mktIcon_ck");
        // The link opens only when LoginFacade.f() is true and LoginFacade.c() is non-empty;
        // otherwise LoginFacade.c(context) is called.
        if (LoginFacade.f() && !TextUtils.isEmpty(LoginFacade.c())) {
            CarDispather.openWebUrl(context, linkUrl);
        } else {
            LoginFacade.c(context);
        }
    }

    /**
     * 页面离开
     */
    @Override
    protected final void onRefresh() {
        super.onRefresh();
        com.zenvinia.onecar.utils.LogUtil.logDebug("IDialogOutService onLeaveHome()");
        // paused blocks app-state refetches until onSaveState clears it.
        this.paused = true;
        if (hasBarrages) {
            view.stopLooper();
        }
        if (pageType == 1001) {
            BaseEventPublisher.getPublisher().dispatch("event_home_and_operation_visible_state",
                    Boolean.FALSE);
        }
    }

    /**
     * 页面回到前台
     */
    @Override
    protected final void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        com.zenvinia.onecar.utils.LogUtil.logDebug("IDialogOutService onBackHome()");
        // The looper resumes only if the last response had more than one barrage.
        paused = false;
        if (hasBarrages) {
            view.resumeLooper();
        }
    }

    @Override
    protected final void onPreDestroy() {
        super.onPreDestroy();
        // Stopped without checking hasBarrages, unlike onRefresh.
        view.stopLooper();

        ActivityLifecycleManager.a().b(appStateListener);
        OneLoginFacade.c().b(loginListener);
        OneLoginFacade.c().b(loginOutListener);

        unsubscribeEvent("event_home_popup_visible_state", popupVisibleListener);
        if (onServiceListener != null) {
            unsubscribeEvent("event_onservice_passenger_onservice", onServiceListener);
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // The first resume is skipped and the initial show report comes from onResponse; each
        // later resume reports again while data is present.
        if (hasMarketingData && !firstResume) {
            reportIconShow();
        }
        firstResume = false;
    }

    public final void setXpanelModifier(IXpanelModifier xpanelModifier) {
        this.xpanelModifier = xpanelModifier;
    }

    private void reportIconShow() {
        LorreTroOmegaHelper.trackEvent("kf_mkt_all_mktIcon_sw");
    }

    /**
     * 行程开始事件监听
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> onServiceListener;
}
