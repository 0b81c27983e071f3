/*
 * Holds the map state that map-flow presenters share: padding, a bubble switch, the car icon
 * helper, the host fragment and a leaving-home flag. The padding is computed once in the
 * constructor from screen density and login state. onInit subscribes a clear-map listener and then
 * calls the onInitialized hook, and onPreDestroy unsubscribes it. The clear event and onRefresh
 * both clear the map flow and set the flag, while onResume and onSaveState reset it; onSaveState
 * also shows the location marker.
 */
package com.zenvinia.onecar.lorretro.component.mapflow.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.didi.common.map.model.Padding;
import com.didi.loc.business.LocationHelper;
import com.didi.one.login.LoginFacade;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.component.carsliding.CarIconHelper;
import com.zenvinia.onecar.utils.Utils;
import com.zenvinia.travel.psnger.utils.LogUtil;

/**
 * 地图视图流业务层关于地图内存通用逻辑
 */

public abstract class AbsAbsMapFlowDelegatePresenter extends IPresenter<IMapFlowDelegateView> {
    /**
     * Read through getPadding2 and replaced by setPadding, so later reads see the new insets.
     */
    protected Padding padding;

    protected boolean bubbleEnabled = true;
    /**
     * 车辆图标
     */
    protected CarIconHelper carIconHelper;
    /**
     * 上级宿主
     */
    protected Fragment fragment;
    /**
     * 是否离开主页标志
     */
    private boolean leavingHome;
    /**
     * On the clear event it does nothing unless the view is a delegate view whose map flow view
     * and that view's presenter both exist.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mClearHomeMapFlowListener = new
            BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
                @Override
                public void onEvent(String event, BaseEventPublisher.NullEvent message) {
                    LogUtil.logInfoToFile("AbsAbsMapFlowDelegatePresenter mClearHomeMapFlowListener ...");

                    if (null == view ||!(view instanceof MapFlowDelegateView)){
                        return;
                    }
                    MapFlowDelegateView mapFlowDelegateView = (MapFlowDelegateView) view;
                    if (null != mapFlowDelegateView && null != mapFlowDelegateView.getMapFlowView() && null != mapFlowDelegateView.getMapFlowView().getPresenter()) {
                        mapFlowDelegateView.getMapFlowView().getPresenter().clear();
                        leavingHome = true;
                        LogUtil.logInfoToFile("AbsAbsMapFlowDelegatePresenter mClearHomeMapFlowListener isLeave = true");
                    }
                }
            };


    public AbsAbsMapFlowDelegatePresenter(Context context, Fragment fragment) {
        super(context);
        this.fragment = fragment;
        // top
        int topPadding = Utils.dpToPx(context, 88f);
        // bottom
        int bottomPadding = Utils.dpToPx(context, LoginFacade.f() ? 147f : 193f);
        // Left and right insets are zero. For example, top is 88 dp, and bottom is 147 dp when
        // LoginFacade.f() is true or 193 dp otherwise, both turned into pixels for this context.
        padding = new Padding(0, topPadding, 0, bottomPadding);
    }

    protected final void onReady(){}

    @Override
    protected void onInit(Bundle state) {
        super.onInit(state);
        // Subscribing before onInitialized means subclass setup already runs with the clear
        // listener in place.
        subscribeEvent("event_clear_home_map_flow", mClearHomeMapFlowListener);
        // 执行初始化操作
        onInitialized();
    }

    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        unsubscribeEvent("event_clear_home_map_flow", mClearHomeMapFlowListener);
    }

    /**
     * 离开首页
     */
    @Override
    protected void onRefresh() {
        super.onRefresh();
        ((MapFlowDelegateView)view).getMapFlowView().getPresenter().clear();
        leavingHome = true;
        LogUtil.logInfoToFile("AbsAbsMapFlowDelegatePresenter onLeaveHome clear()...");
    }

    /**
     * 页面resume
     */
    @Override
    protected final void onResume() {
        leavingHome = false;
        super.onResume();
        LogUtil.logInfoToFile("AbsAbsMapFlowDelegatePresenter onPageResume ...");
    }

    /**
     * 回到首页
     */
    @Override
    protected void onSaveState(Bundle state) {
        leavingHome = false;
        // view must already be set, because showLocationMarker is called on it without a null
        // check.
        view.showLocationMarker();
        super.onSaveState(state);
        LogUtil.logInfoToFile("AbsAbsMapFlowDelegatePresenter onBackHome ...");
    }

    protected Padding getPadding2() {
        return padding;
    }

    public void setPadding(Padding padding) {
        this.padding = padding;
    }

    /**
     * 功能：初始化数据
     */
    protected void onInitialized() {
    }

    // 获取业务类型
    protected abstract int getBusinessType();

    protected abstract LocationHelper.LocationListener initScopes();
}
