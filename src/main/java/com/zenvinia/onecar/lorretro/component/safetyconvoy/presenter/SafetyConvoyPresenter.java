/*
 * Drives the safety convoy view for one scene: it answers the view's ISceneParameters queries
 * (app, language, token, order, city, product and a status derived from the scene code), reacts to
 * login, app events and common push messages, and turns view callbacks into trip sharing, web
 * pages, safety screens and analytics. Two flags are shared between these paths. isStopped, set in
 * onRefresh and cleared in onSaveState, blocks showBubble and push action 1, while
 * isBubbleExpanded, set by the view listener's onCancel and cleared by onStart, decides whether
 * hideBubble calls showConvoy. onInit registers the login listener, event subscriptions and push
 * receiver, and onPreDestroy removes those that are not auto-released.
 */
package com.zenvinia.onecar.lorretro.component.safetyconvoy.presenter;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.Utils;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.google.gson.Gson;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.business.car.util.LogicUtils;
import com.zenvinia.onecar.lorretro.component.drivercard.ShareManager;
import com.zenvinia.onecar.lorretro.component.safetyconvoy.SafetyConvoyComponent;
import com.zenvinia.onecar.lorretro.component.safetyconvoy.model.SafetyGuardMode;
import com.zenvinia.onecar.lorretro.component.safetyconvoy.view.ISafetyConvoyView;
import com.zenvinia.onecar.lorretro.component.safetyconvoy.view.SafetyCommonDialog;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.onecar.lorretro.utils.LorreTroPermissionUtil;
import com.zenvinia.onecar.kit.TextKit;
import com.zenvinia.onecar.lib.location.LocationController;
import com.zenvinia.onecar.safety.SafetyJumper;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.onecar.utils.MultiLocaleUtil;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.KFConst;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;
import com.zenvinia.travel.psnger.event.DiDiEventManager;
import com.zenvinia.travel.psnger.model.event.DiDiCommonMsgEvent;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.model.response.NextCommonPushMsg;
import com.dalterio.sdk.safetyguard.api.ISceneParameters;

import java.util.HashMap;

public class SafetyConvoyPresenter extends
        IPresenter<ISafetyConvoyView> implements ISceneParameters {

    private Activity activity;
    private BusinessContext businessContext;
    /**
     * Scene code passed in as status; it selects the status reported by getOrderStatus, gates trip
     * sharing in onMessage and is the payload of the onFinish event.
     */
    private int orderStatusCode;
    /**
     * True after onRefresh and false after onSaveState; while true, showBubble and push action 1
     * leave the convoy alone.
     */
    private boolean isStopped;
    /**
     * Starts false; onCancel sets it and onStart clears it, and hideBubble only acts while it is
     * true.
     */
    private boolean isBubbleExpanded;
    /**
     * Held in a field so onPreDestroy can unregister the same receiver instance.
     */
    private DiDiEventManager.DiDiEventReceiver<DiDiCommonMsgEvent> eventReceiver;

    /**
     * After a login succeeds the view is re-synced with hideBubble then showBubble; a cancelled
     * login changes nothing.
     */
    private LoginListeners.LoginListener loginListener = new LoginListeners.LoginListener() {
        @Override
        public void onSuccess(Activity activity, String s) {
            hideBubble();
            showBubble();
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Kept as a field because onPreDestroy must unsubscribe this exact instance; rapid repeated
     * events are dropped before the convoy is refreshed.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> endSafetyListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            if (Utils.isFastDoubleClick()) {
                return;
            }
            view.refreshConvoy();
        }
    };

    public SafetyConvoyPresenter(@NonNull BusinessContext context, int status, Activity activity) {
        super(context.getContext());
        this.orderStatusCode = status;
        this.activity = activity;
        this.businessContext = context;
    }

    @Override
    protected final void onInit(Bundle bundle) {
        super.onInit(bundle);
        // The presenter itself supplies the scene parameters the view asks for.
        view.setSceneParametersCallBack(this);
        OneLoginFacade.getLoginFunction().addLoginListener(loginListener);
        subscribeEvent("EVENT_END_SAFETY", endSafetyListener);
        // These two subscriptions are marked autoRelease and are not unsubscribed in onPreDestroy;
        // this one runs showBubble before hideBubble, the reverse of onResume.
        subscribeEvent("event_onservice_passenger_onservice",
                new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
                    @Override
                    public void onEvent(String s, BaseEventPublisher.NullEvent event) {
                        showBubble();
                        hideBubble();
                    }
                }).autoRelease();
        subscribeEvent("event_end_pay_success",
                new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
                    @Override
                    public void onEvent(String s, BaseEventPublisher.NullEvent event) {
                        showBubble();
                    }
                }).autoRelease();

        eventReceiver = new DiDiEventManager.DiDiEventReceiver<DiDiCommonMsgEvent>() {
            private void handleEvent(String key, DiDiCommonMsgEvent msg) {
                handlePushMessage(msg.commonPushMsg);
            }
            @Override
            public void onReceive(String key, DiDiCommonMsgEvent msg) {
                handleEvent(key, msg);
            }
        };
        DiDiEventManager.getInstance().register("event_push_common_message",
                eventReceiver);
    }

    /**
     * Only messages with recommend type 152 are handled; the recommend message is parsed as JSON
     * into SafetyGuardMode and its action type chooses what happens.
     */
    private void handlePushMessage(NextCommonPushMsg msg){
        if (null == msg || msg.getRecommendMessage() == null) {
            return;
        }
        if (msg.getRecommendType() == 152) {
            try {
                SafetyGuardMode safetyGuardMode = new Gson().fromJson(msg.getRecommendMessage(), SafetyGuardMode.class);
                String type = safetyGuardMode.getActionType();
                // Action 1 hides the convoy unless stopped, 2 calls showConvoy when the bubble
                // flag is set and otherwise refreshes, 3 shows a dialog, and anything else is
                // ignored; a null action type throws inside the switch and is caught along with
                // parse errors below.
                switch (type) {
                    case "1":
                        if (!isStopped) {
                            view.hideConvoy();
                        }
                        break;
                    case "2":
                        if (isBubbleExpanded) {
                            hideBubble();
                        } else {
                            view.refreshConvoy();
                        }
                        break;
                    case "3":
                        showCommonDialog(safetyGuardMode);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nothing is shown without dialog data, when createDialog returns null, or when the activity
     * is not a FragmentActivity.
     */
    private void showCommonDialog(SafetyGuardMode safetyGuardMode) {
        if (safetyGuardMode.getDialog() == null) {
            return;
        }
        try {
            FreeDialog dialog = SafetyCommonDialog.createDialog(context, safetyGuardMode.getDialog());
            if (dialog == null) {
                return;
            }
            if (activity instanceof FragmentActivity) {
                FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                // The fixed tag keeps a second push from stacking another dialog while one with
                // this tag is already added.
                Fragment fragment = fm.findFragmentByTag("safety_common_dialog");
                if (fragment == null || !fragment.isAdded()) {
                    dialog.showNow(fm, "safety_common_dialog");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onPreDestroy() {
        super.onPreDestroy();
        // Removes what onInit registered without autoRelease; the same listener and receiver
        // instances must be passed here for removal to match.
        OneLoginFacade.getLoginFunction().removeLoginListener(loginListener);
        unsubscribeEvent("EVENT_END_SAFETY",
                endSafetyListener);
        DiDiEventManager.getInstance().unregister("event_push_common_message",
                eventReceiver);
    }

    @Override
    protected final void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        // Clearing isStopped lets showBubble and push action 1 act again after onRefresh blocked
        // them.
        isStopped = false;
        view.setSceneParametersCallBack(this);
    }

    @Override
    protected final void onRefresh() {
        super.onRefresh();
        // Blocks showBubble and push action 1 until the next onSaveState.
        isStopped = true;
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Order matters: hideBubble may call showConvoy first, then showBubble calls hideConvoy
        // unless stopped.
        hideBubble();
        showBubble();
    }

    @Override
    public String getAppId() {
        // Concatenation with an empty string turns the numeric app id into text.
        return KFConst.appId + "";
    }

    @Override
    public String getLanguage() {
        return MultiLocaleUtil.getCurrentLocale();
    }

    @Override
    public String getToken() {
        return LoginFacade.getToken();
    }

    @Override
    public String getOrderId() {
        return CarOrderHelper.getOrderId();
    }

    @Override
    public int getCityId() {
        // Tries the reverse-geocoded address, then the current order's start address, then the
        // current city from LocationController; whichever value results, -1 triggers one more
        // lookup in ReverseLocationStore, whose answer is returned as is.
        int cityId;
        Address reverseAddress = LocationController.getReverseLocationAddress();
        if (reverseAddress != null) {
            cityId = reverseAddress.cityId;
        } else {
            CarOrder order = CarOrderHelper.getCurrentOrder();
            if (order != null && order.startAddress != null) {
                cityId = order.startAddress.cityId;
            } else {
                cityId = LocationController.getCurrentCityId(context);
            }
        }

        if (cityId == -1) {
            cityId = ReverseLocationStore.getInstance().getCityId(context);
        }

        return cityId;
    }

    @Override
    public int getProductId() {
        CarOrder order = CarOrderHelper.getCurrentOrder();
        if (order != null) {
            return order.getProductId();
        }
        // Product id reported when there is no current order.
        return 430;
    }

    @Override
    public ISceneParameters.OrderStatus getOrderStatus() {
        // Unlisted scene codes, and codes 1010 or 1015 with no current order, keep this default;
        // for example code 1015 with an order whose status is 5 gives STATUS_UNPAID, and any other
        // order status gives STATUS_PAID.
        ISceneParameters.OrderStatus orderStatus = OrderStatus.SATUS_ORDER_EXTENTION;
        if (orderStatusCode == 1001) {
            orderStatus = OrderStatus.STATUS_ORDER_PRE;
        } else if (orderStatusCode == 1030) {
            orderStatus = OrderStatus.STATUS_BUBBLE;
        } else if (orderStatusCode == 1005
                || orderStatusCode == 1035) {
            orderStatus = OrderStatus.STATUS_WAIT_REPLY;
        } else if (orderStatusCode == 1010) {
            CarOrder order = CarOrderHelper.getCurrentOrder();
            if (order != null) {
                // Under scene 1010, substatus 4006 reports serving and any other substatus reports
                // waiting for pickup.
                if (order.substatus == 4006) {
                    orderStatus = OrderStatus.STATUS_ORDER_SERVING;
                } else {
                    orderStatus = OrderStatus.STATUS_WAIT_PICK;
                }
            }
        } else if (orderStatusCode == 1015) {
            CarOrder order = CarOrderHelper.getCurrentOrder();
            if (order != null) {
                if (order.status == 5) {
                    orderStatus = OrderStatus.STATUS_UNPAID;
                } else {
                    orderStatus = OrderStatus.STATUS_PAID;
                }
            }
        } else if (orderStatusCode == 1020) {
            orderStatus = OrderStatus.STATUS_CANCELED;
        }

        return orderStatus;
    }

    /**
     * Used after login, on resume, on the on-service event and on pay success; does nothing while
     * isStopped is set.
     */
    private void showBubble() {
        if (isStopped) {
            return;
        }
        view.hideConvoy();
    }

    /**
     * Does nothing unless isBubbleExpanded is true.
     */
    private void hideBubble() {
        if (isBubbleExpanded) {
            view.showConvoy();
        }
    }

    /**
     * Builds the callbacks the component hands to the view; each call reads the presenter's
     * current scene code and flags at that moment.
     */
    public final ISafetyConvoyView.SafetyConvoyListener createViewListener() {
        return new ISafetyConvoyView.SafetyConvoyListener() {

            @Override
            public final void onMessage(String url) {
                LogUtil.logInfo("#onShareClick: " + url);
                // A logged-out user is sent to login and the method returns before the permission
                // check below.
                if (!OneLoginFacade.getLoginStore().isLoggedIn()) {
                    OneLoginFacade.getLoginAction().startLogin(context);
                    return;
                } else {
                    // Trip sharing needs scene 1010 or 1015 and a current order; every other case
                    // shows the same share tip toast.
                    if (orderStatusCode == 1010
                            || orderStatusCode == 1015) {
                        CarOrder order = CarOrderHelper.getCurrentOrder();
                        if (order != null) {
                            ShareManager.shareTrip(context, true, true);
                        } else {
                            ToastHelper.showShort(context, R.string.safety_share_trip_tips);
                        }
                    } else {
                        ToastHelper.showShort(context, R.string.safety_share_trip_tips);
                    }
                }
                // Reached only when logged in; the activity is cast to MainActivity for the
                // location permission check.
                LorreTroPermissionUtil.checkLocPermission(context, (MainActivity) activity);
            }

            @Override
            public final void onShare(String url, String title, boolean jump) {
                LogUtil.logInfo("#onOpenWebView: " + title + "," + url);
                // A title containing passenger_drunk opens the dedicated page and ignores jump;
                // other titles open a normal page with the jump flag.
                if (!TextKit.isEmpty(title) && title.contains("passenger_drunk")) {
                    LogicUtils.openDrunkWebPage(context, url);
                } else {
                    LogicUtils.openWebPage(context, url, jump);
                }

                // The extra order event is tracked only for jumps, while the item-click event
                // carrying the title is tracked on every call.
                if (jump) {
                    LorreTroOmegaHelper.trackOrderEvent("kf_sec_ck");
                }
                HashMap<String, Object> omegaMap = new HashMap<>();
                omegaMap.put("item_name", title);
                LorreTroOmegaHelper.trackEventWithParams("kf_secur_item_ck", omegaMap);
            }

            @Override
            public final void onCountChanged(int count) {
                LogUtil.logInfo("#onAlarmClick");
                // The count from the view is passed on as the risk type for the safety screen.
                SafetyJumper.launchWithRiskType(context, count);
                LorreTroPermissionUtil.checkLocPermission(context, (MainActivity) activity);
            }

            @Override
            public final void onStart() {
                // onStart clears and onCancel sets isBubbleExpanded, which hideBubble and push
                // action 2 read.
                isBubbleExpanded = false;
            }

            @Override
            public final void onCancel() {
                isBubbleExpanded = true;
            }

            @Override
            public final void onFinish() {
                // Publishes the component's bubble-expand event with the scene code as the
                // payload.
                publishEvent(SafetyConvoyComponent.bubbleExpandCategory, orderStatusCode);
            }

            @Override
            public final void onStop() {

            }
        };
    }
}
