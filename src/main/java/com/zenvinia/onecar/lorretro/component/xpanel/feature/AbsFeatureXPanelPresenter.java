/*
 * Base presenter for a feature panel that coordinates the panel view, the event bus and a global
 * "map_status" value. During onInit it subscribes its event listeners and then calls popToRoot,
 * which subclasses use to fill the panel with cards. It then hooks scroll, alpha and title-bar
 * back callbacks to the view and posts a status sync to the UI thread. Status changes are
 * republished as events and mapped to a number, and that number is removed on pre-destroy.
 * Listeners added in registerListeners are removed in unregisterListeners during onPreDestroy, so
 * the two methods must add and remove the same pairs.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.feature;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.one.login.broadcast.LoginBroadcastSender;
import com.didi.sdk.util.UiThreadHandler;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.sdk.app.BusinessContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbsFeatureXPanelPresenter extends IPresenter<IFeatureXPanelView>
        implements IFeatureXPanelView.FeatureXPanelScrollListener,
        IFeatureXPanelView.OnResourceAlphaChangedListener,
        IXpanelModifier {

    /**
     * Matched against the Integer payload of EVENT_RESET_BASE_LINE, so a reset only reaches the
     * panel whose id it carries.
     */
    protected int xpanelId;
    protected BusinessContext businessContext;
    protected int mode;

    /**
     * EVENT_PULL_UP shares mapResetListener with the map reset click, and that listener tells them
     * apart by key.
     */
    public static String EVENT_RESET_BASE_LINE = "event_reset_base_line";
    public static String EVENT_PULL_UP = "event_pull_up";

    public AbsFeatureXPanelPresenter(BusinessContext context, int mode, int xpanelId) {
        super(context.getContext());
        this.xpanelId = xpanelId;
        businessContext = context;
        this.mode = mode;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        // Subscriptions are made before popToRoot, so cards created there can publish reset or
        // pull-up events that this panel already receives.
        registerListeners();
        registerLoginReceiver();
        popToRoot(savedInstanceState);
        initScopes();
        view.addScrollListener(this);
        view.setResourceAlphaListener(this);
        // Posting defers the first status report until after the current UI work, so a subclass
        // that sets a status after super.onInit (for example EXPANDED) has that status reported.
        UiThreadHandler.post(this::syncCurrentStatus);
    }

    private void syncCurrentStatus() {
        dispatchStatus(view.getCurrentStatus());
    }

    protected void popToRoot(Bundle bundle) {
    }

    private void initScopes() {
        view.setTitleBarBackListener(this::onTitleBarBackClick);
    }

    /**
     * 标题栏返回键点击
     */
    private void onTitleBarBackClick(View v) {
        if (getGroup() != null) {
            // A title-bar back tap is forwarded as a TopLeft back press to the owning group, and
            // ignored when there is no group.
            getGroup().onBackPressed(BackType.TopLeft);
        }
    }

    @Override
    public final void setVisible(@Nullable String cardId, boolean visible) {
        view.setTitleEnabled(cardId, visible);
    }

    @Override
    public final void removeCard(@Nullable String cardId) {
        // Removing a card only clears its header text through updateTitle; the card view itself
        // stays in place.
        updateTitle(cardId, "");
    }

    @Override
    public final void updateTitle(@Nullable String cardId, @Nullable String text) {
        view.setHeaderText(cardId, text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        view.isExpanded();
    }

    @Override
    protected final void onPause() {
        super.onPause();
        view.onPause();
    }

    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        unregisterListeners();
        onPresenterReady();
        logMapStatusEnd();
    }

    private void onPresenterReady() {
    }

    @Override
    public final void onScrolled(int offsetX, int offsetY) {
    }

    @Override
    public final void onExtendedScroll(int scrollY) {
    }

    @Override
    public final void onResourceAlpha(float alpha) {
        publishEvent("event_xpanel_alpha_changed", alpha);
    }

    @Override
    public void onStatusChanged(@NotNull IFeatureXPanelCore.Status oldStatus, @NotNull IFeatureXPanelCore.Status newStatus, boolean fromUser) {
        // The event is published before reportMapStatus, so subclasses that override
        // reportMapStatus with an empty body still publish status events.
        publishEvent("event_xpanel_status_changed", newStatus);
        reportMapStatus(newStatus);
    }

    @Override
    public final void onAnimationEnd() {
        publishEvent("event_xpanel_status_changed_end");
    }

    private void dispatchStatus(IFeatureXPanelCore.Status newStatus) {
        reportMapStatus(newStatus);
    }

    protected void reportMapStatus(IFeatureXPanelCore.Status status) {
        // NORMAL maps to 0, EXPANDED maps to 1, and any other status maps to 2.
        LorreTroOmegaHelper.putGlobalValue("map_status", (status == IFeatureXPanelCore.Status.NORMAL
                ? 0 : (status == IFeatureXPanelCore.Status.EXPANDED ? 1 : 2)));
    }

    private void logMapStatusEnd() {
        LorreTroOmegaHelper.removeGlobalValue("map_status");
    }

    private void registerLoginReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LoginBroadcastSender.loginOutAction);
    }

    protected void registerListeners() {
        subscribeEvent("event_map_resetmap_click", mapResetListener);
        subscribeEvent(EVENT_RESET_BASE_LINE, resetBaseLineListener);
        subscribeEvent(EVENT_PULL_UP, mapResetListener);
    }

    protected void unregisterListeners() {
        unsubscribeEvent("event_map_resetmap_click", mapResetListener);
        unsubscribeEvent(EVENT_RESET_BASE_LINE, resetBaseLineListener);
        unsubscribeEvent(EVENT_PULL_UP, mapResetListener);
    }

    @Override
    protected boolean onBackPressed(BackType backType) {
        return super.onBackPressed(backType);
    }

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mapResetListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            // This one listener serves two keys: the map reset click returns the panel to its base
            // line, and EVENT_PULL_UP pulls it up.
            if (TextUtils.equals("event_map_resetmap_click", key)) {
                view.resetToBaseLine();
            } else if (TextUtils.equals(EVENT_PULL_UP, key)) {
                view.pullUp();
            }
        }
    };

    private BaseEventPublisher.OnEventListener<Integer> resetBaseLineListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String s, Integer id) {
            // The Integer is unboxed for this comparison, so the event must carry a non-null id;
            // for example, a panel with id 2 ignores an event carrying 1.
            if (id != xpanelId) {
                return;
            }
            if (TextUtils.equals(EVENT_RESET_BASE_LINE, s)) {
                view.resetToBaseLine();
            }
        }
    };
}
