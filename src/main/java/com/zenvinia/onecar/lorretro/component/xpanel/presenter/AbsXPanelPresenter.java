/*
 * Base presenter for the panel view that turns event-bus events into panel moves. On add it
 * subscribes its listeners, builds a login intent filter, runs the subclass's onInitData hook, and
 * then initialises the view content. On remove it undoes the same subscriptions. Page show and
 * hide are passed straight to the view. A back press first asks the view to return to its base
 * line and consumes the press only when the view reports that it did so.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.presenter;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.one.login.broadcast.LoginBroadcastSender;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.lorretro.component.xpanel.view.IXPanelView;
import com.zenvinia.onecar.utils.ApolloUtil;
import com.zenvinia.sdk.app.BusinessContext;

/**
 * 1、统一上拉.
 * 2、统一 XPanel 常见逻辑
 */
public abstract class AbsXPanelPresenter extends IPresenter<IXPanelView> {

    protected int bizType;
    /**
     * Index of the card this presenter serves; reset-base-line events that carry any other index
     * are ignored.
     */
    protected int cardIndex;

    /**
     * Event names used to subscribe, to unsubscribe and to match inside the listeners, so all
     * three uses must keep the same string.
     */
    public static String resetBaseLineEvent = "event_reset_base_line";
    public static String pullUpEvent = "event_pull_up";

    private BusinessContext businessContext;

    public AbsXPanelPresenter(BusinessContext businessContext, int bizType, int cardIndex) {
        super(businessContext.getContext());
        this.cardIndex = cardIndex;
        this.businessContext = businessContext;
        this.bizType = bizType;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Subscriptions are in place before the subclass's onInitData runs.
        subscribeEvents();
        registerLoginReceiver();
        onInitData(savedInstanceState);
        trackPageEvent();
    }

    /**
     * Empty hook for subclasses, called once per onAdd after the events are subscribed and before
     * the view content is set.
     */
    protected void onInitData(Bundle savedInstanceState){

    }

    private void trackPageEvent() {
        view.initContent("", "");
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        view.onPageShow();
    }

    @Override
    protected final void onPageHide() {
        super.onPageHide();
        view.onPageHide();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribeEvents();
       clearState();
    }

    private void clearState(){
    }

    // The filter is built but never registered.
    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(LoginBroadcastSender.ACTION_LOGIN);
    }

    protected void subscribeEvents() {
        subscribe("event_map_resetmap_click", nullEventListener);
        subscribe(resetBaseLineEvent, resetBaseLineListener);
        subscribe(pullUpEvent, nullEventListener);
    }

    /**
     * Uses the same event names and listener instances as subscribeEvents, so each subscription
     * made in onAdd is removed in onRemove.
     */
    protected void unsubscribeEvents() {
        unsubscribe("event_map_resetmap_click", nullEventListener);
        unsubscribe(resetBaseLineEvent, resetBaseLineListener);
        unsubscribe(pullUpEvent, nullEventListener);
    }

    /**
     * One listener serves two payload-free events and branches on eventId: the map reset click
     * returns the panel to its base line, and the pull-up event expands it.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> nullEventListener = new BaseEventPublisher
            .OnEventListener<BaseEventPublisher.NullEvent>() {

        @Override
        public void onEvent(String eventId, BaseEventPublisher.NullEvent object) {
            if (TextUtils.equals("event_map_resetmap_click", eventId)) {
                view.resetToBaseLine();
            } else if (TextUtils.equals(pullUpEvent, eventId)) {
                view.pullUp();
            }
        }
    };

    /**
     * The payload is a card index; for example, with cardIndex 1 an event carrying 2 returns early
     * and only an event carrying 1 resets the view.
     */
    private BaseEventPublisher.OnEventListener<Integer> resetBaseLineListener = new BaseEventPublisher
            .OnEventListener<Integer>() {

        @Override
        public void onEvent(String eventId, Integer baseLine) {
            if (baseLine != cardIndex) {
                return;
            }
            if (TextUtils.equals(resetBaseLineEvent, eventId)) {
                view.resetToBaseLine();
            }
        }
    };

    /**
     * 根据 Apollo 开关调整顶部卡片是否完整显示
     *
     * @param firstCard_ready_call 读取的参数名
     */
    protected final void applyFirstCardDisplay(String firstCard_ready_call) {
        final String firstCardFullshow = ApolloUtil.getParam("kf_xpanel_secscreen_firstcard_fullshow", firstCard_ready_call, "0");
        // Only the exact string "1" means full display; the default "0" and any other value give
        // false.
        final boolean isFullShow = "1".equals(firstCardFullshow);
        view.setFirstCardDisplay(isFullShow);
    }

    @Override
    protected final boolean onBackPressed(BackType type) {
        // The view's boolean decides whether the back press is consumed here; when it is false,
        // the press falls through to the default handling.
        boolean isAutoExpand = view.resetToBaseLine();
        if(isAutoExpand) {
            return true;
        }
        return super.onBackPressed(type);
    }
}
