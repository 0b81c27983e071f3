/*
 * Base presenter for a service page that ties page events, login state, location-driven business
 * status and push messages to refreshes of activity info. onInit subscribes to the
 * confirm-send-order event, starts track upload, derives the activity key from the scene type,
 * gets the view models, registers login and logout listeners, and reports the scene. onPreDestroy
 * undoes each of these registrations and stops track upload. Activity info is re-fetched whenever
 * business status changes, the user logs in, or the user logs out. Push handlers are attached only
 * when a subclass calls registerMessageHandlers.
 */
package com.zenvinia.onecar.lorretro.component.service.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.ViewModelStoreOwner;

import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.messagecenter.MessageCenter;
import com.didi.sdk.messagecenter.interfaces.IHandler;
import com.didi.sdk.view.BaseDialogFragment;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.publicservice.kingflower.LorreTroResourceManager;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.dialog.LoadingDialogInfo;
import com.zenvinia.onecar.business.car.model.OrderStatusNotifyModel;
import com.zenvinia.onecar.business.car.model.PreDispatchNotifyModel;
import com.zenvinia.onecar.business.car.position.AbsUploadPosition;
import com.zenvinia.onecar.business.car.position.TrackUploadManager;
import com.zenvinia.onecar.lorretro.component.service.RequestServiceAction;
import com.zenvinia.onecar.lorretro.component.service.model.BusinessViewModel;
import com.zenvinia.onecar.lorretro.component.service.view.IServiceView;
import com.zenvinia.onecar.lorretro.template.endservice.ActivityInfoViewModel;
import com.zenvinia.onecar.lorretro.template.waitrsp.predispatch.PreDispatchManager;
import com.zenvinia.onecar.lorretro.utils.LorreTroConstant;
import com.zenvinia.onecar.message.Unify;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.onecar.utils.NotificationUtils;
import com.zenvinia.onecar.utils.Utils;
import com.zenvinia.sdk.misconfig.store.MisConfigStore;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

public abstract class AbsServicePresenter extends IPresenter<IServiceView> {

    protected boolean paused = false;
    private String activityKey;
    protected ComponentParams componentParams;
    protected ActivityInfoViewModel activityInfoModel;

    /**
     * componentParams must be non-null, because its activity is read before the field is assigned;
     * later lifecycle steps read its fragment, scene type and business context.
     */
    public AbsServicePresenter(ComponentParams componentParams) {
        super(componentParams.getActivity());
        this.componentParams = componentParams;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        LogUtil.logDebugRemote("ServicePresenter#onAdd: " + this);

        subscribeEvent("event_confirm_send_order", eventListener);
        // init call on create
        startTrackUpload();

        // Set once here from the scene type; requestActivityInfo may replace it later, and every
        // later fetch uses whatever value is current.
        activityKey = LorreTroConstant.INSTANCE.getPageCode(componentParams.sceneType);
        // Scoped to the fragment, so each service fragment has its own activity-info model.
        activityInfoModel = ViewModelProviders.of(componentParams.getFragment()).get(ActivityInfoViewModel.class);

        // businessViewModel is created only when the activity is a ViewModelStoreOwner; otherwise
        // it stays null, and onResume then skips observing status.
        if (componentParams.getActivity() instanceof ViewModelStoreOwner) {
            businessViewModel = new ViewModelProvider((ViewModelStoreOwner) componentParams.getActivity())
                    .get(BusinessViewModel.class);
            businessViewModel.fetchLocationCity();
            LogUtil.logDebug("BisViewModel getLocationCity " + businessViewModel);
        }

        // These same listener instances are removed in onPreDestroy; adding them without that
        // removal would leave this presenter registered after it is destroyed.
        OneLoginFacade.getListenerRegistry().addLoginListener(loginListener);
        OneLoginFacade.getListenerRegistry().addLoginOutListener(loginOutListener);

        notifySceneChanged(getSceneName());
    }

    protected abstract String getSceneName();

    /**
     * 通知底层场景变化
     *
     * @param scene 场景名称
     */
    protected final void notifySceneChanged(String scene) {
        LorreTroResourceManager.getInstance().onSceneChanged(scene);
    }

    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        LogUtil.logDebugRemote("ServicePresenter#onRemove: " + this);

        unsubscribeEvent("event_confirm_send_order", eventListener);
        OneLoginFacade.getListenerRegistry().removeLoginListener(loginListener);
        OneLoginFacade.getListenerRegistry().removeLoginOutListener(loginOutListener);
        // Drops every subscription that registerMessageHandlers made under this presenter as
        // owner.
        MessageCenter.unsubscribe(this);
        stopTrackUpload();
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        // paused is only written in this class: onRefresh sets it true and this resets it to
        // false, alongside clearing the stored current order and restarting track upload.
        paused = false;
        DDTravelOrderStore.setCurrentOrder(null);
        startTrackUpload();
    }

    @Override
    protected final void onRefresh() {
        super.onRefresh();
        paused = true;
        stopTrackUpload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; a subclass that overrides shouldRefresh to return false skips
        // status observation entirely.
        if (shouldRefresh() && businessViewModel != null) {
            businessViewModel.observeStatus((LifecycleOwner) componentParams.getActivity(),
                    this::onBusinessChanged);
        }
    }

    protected boolean shouldRefresh() {
        return true;
    }

    /**
     * The emitted value is only logged. Each emission triggers a fetch that uses the activity key
     * currently stored.
     */
    private void onBusinessChanged(Integer result) {
        requestActivityInfo(activityKey);
        LogUtil.logDebug("BisViewModel observer " + result);
    }

    /**
     * When the passed key differs from the stored one, it replaces it, and the fetch uses the
     * stored value. Example: stored "A", passed "B" makes the stored key "B", so later login,
     * logout and status refreshes also fetch "B". TextUtils.equals treats two nulls as equal.
     */
    final void requestActivityInfo(String activityKey) {
        if (!TextUtils.equals(activityKey, this.activityKey)) {
            this.activityKey = activityKey;
        }
        activityInfoModel.fetchActivityInfo(this.activityKey);
        LogUtil.logDebugRemote("ActivityInfo request " + this.activityKey);
    }

    /**
     * Every event_confirm_send_order event is offered to interceptEvent with the CancelOrder
     * action. Only when that returns false is it passed on to handleEvent.
     */
    BaseEventPublisher.OnEventListener<Object> eventListener = new BaseEventPublisher.OnEventListener<Object>() {
        @Override
        public void onEvent(String s, Object o) {
            if (!interceptEvent(RequestServiceAction.CancelOrder, o)) {
                handleEvent(o);
            }
        }
    };

    /**
     * Subclass hook; returning true consumes the event so handleEvent is not called. The default
     * lets every event through.
     */
    protected boolean interceptEvent(RequestServiceAction action, Object sender) {
        return false;
    }

    /**
     * No-op by default; subclasses override it to react to events that interceptEvent did not
     * consume.
     */
    protected void handleEvent(Object o) {

    }

    /**
     * On a successful login, activity info is fetched again with the current key. Cancelling a
     * login does nothing.
     */
    private LoginListeners.LoginListener loginListener = new LoginListeners.LoginListener() {
        @Override
        public final void onSuccess(Activity activity, String source) {
            // refresh activity info after login
            if (activityInfoModel != null) {
                activityInfoModel.fetchActivityInfo(activityKey);
            }
        }

        @Override
        public final void onCancel() {

        }
    };

    /**
     * Held in a field so that the same instance is passed to both addLoginOutListener and
     * removeLoginOutListener.
     */
    private LoginListeners.LoginOutListener loginOutListener = this::onLoginOut;
    private BusinessViewModel businessViewModel;

    private void onLoginOut() {
        if (activityInfoModel != null) {
            activityInfoModel.fetchActivityInfo(activityKey);
        }
    }

    /**
     * Not called from onInit, so subclasses must call it to receive these pushes. Every
     * subscription uses this presenter as owner, which lets the single unsubscribe call in
     * onPreDestroy remove them all.
     */
    protected final void registerMessageHandlers() {
        MessageCenter.subscribeLegacy(this)
                .ofType(Unify.OrderStatusNotifyMsg.class)
                .consumeWith((IHandler<Unify.OrderStatusNotifyMsg>) msg -> handleOrderStatusNotify(msg));
        MessageCenter.subscribeLegacy(this)
                .ofType(Unify.OrderFinishNotifyMsg.class)
                .consumeWith((IHandler<Unify.OrderFinishNotifyMsg>) msg -> handleOrderFinishNotify(msg));
        MessageCenter.subscribeLegacy(this)
                .ofType(Unify.PreDispatchNotifyMsg.class)
                .consumeWith((IHandler<Unify.PreDispatchNotifyMsg>) msg -> handlePreDispatchNotify(msg));
        MessageCenter.subscribeLegacy(this)
                .ofType(Unify.SkinNotifyMsg.class)
                .consumeWith((IHandler<Unify.SkinNotifyMsg>) msg -> handleSkinNotify(msg));
    }

    /**
     * A system notification is shown only while the app is in the background; in the foreground
     * the message is ignored. Messages with empty content are skipped, and a missing title falls
     * back to Utils.getSecInfo(context).
     */
    private void handleOrderStatusNotify(Unify.OrderStatusNotifyMsg msg) {
        if (ActivityLifecycleManager.getInstance().isForeground()) {
            return;
        }
        if (msg != null && msg.getData() != null && !TextUtils.isEmpty(msg.getData().content)) {
            String title = msg.getData().title;
            if (TextUtils.isEmpty(title)) {
                title = Utils.getSecInfo(context);
            }
            NotificationUtils.showNotification(context, title, msg.getData().content);
        }
    }

    /**
     * Unlike order status, a finish notification is shown whether the app is in the foreground or
     * background.
     */
    private void handleOrderFinishNotify(Unify.OrderFinishNotifyMsg msg) {
        if (msg != null && msg.getData() != null && !TextUtils.isEmpty(msg.getData().content)) {
            String title = msg.getData().title;
            if (TextUtils.isEmpty(title)) {
                title = Utils.getSecInfo(context);
            }
            NotificationUtils.showNotification(context, title, msg.getData().content);
        }
    }

    /**
     * The token is logged before validation. The push is handed to PreDispatchManager only when
     * both pushToken and oid are non-empty.
     */
    private void handlePreDispatchNotify(Unify.PreDispatchNotifyMsg msg) {
        if (msg != null && msg.getData() != null) {
            LogUtil.logDebugWithTag("AbsServicePresenter", "收到预分单push:" + msg.getData().pushToken);
            if (TextUtils.isEmpty(msg.getData().pushToken)
                    || TextUtils.isEmpty(msg.getData().oid)) {
                return;
            }

            PreDispatchManager.handlePush(componentParams.businessContext,
                    msg.getData().pushToken, msg.getData().oid);
        }
    }

    /**
     * Ignores the message content; any skin notification makes the config store refresh.
     */
    private static void handleSkinNotify(Unify.SkinNotifyMsg msg) {
        MisConfigStore.getInstance().refresh();
    }

    /**
     * TrackUploadManager.getInstance may return null, so both the start and stop paths check for
     * it.
     */
    private void startTrackUpload() {
        AbsUploadPosition trackManager = TrackUploadManager.getInstance(context);
        if (trackManager != null) {
            trackManager.refreshOrderStatus();
        }
    }

    private void stopTrackUpload() {
        AbsUploadPosition trackManager = TrackUploadManager.getInstance(context);
        if (trackManager != null) {
            // The order status is refreshed before the timer task is removed.
            trackManager.refreshOrderStatus();
            trackManager.removeTimerTask();
        }
    }

    protected final void showLoadingDialog(String message) {
        // Uses dialog id 11, the same id that initScopes dismisses. The dialog cannot be cancelled
        // by the user, so it stays up until it is dismissed in code.
        LoadingDialogInfo info = new LoadingDialogInfo(11);
        info.setContent(message);
        info.setCancelable(false);
        showDialog2(info);
    }

    protected final void initScopes() {
        dismissDialog(11);
    }

    /**
     * Dismisses a dialog instance rather than an id; a null dialog is ignored.
     */
    protected final void dismissDialog(BaseDialogFragment dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
