/*
 * Skeleton for shield view implementations that forwards view lifecycle and dashboard commands to
 * a presenter supplied by the subclass. Attach, detach, drag end and the dashboard open, refresh
 * and close calls go straight to mPresenter; the remaining proxy hooks are empty and isTitleExpand
 * reports true until a subclass overrides them.
 */
package com.dalterio.sdk.safetyguard.ui.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalterio.sdk.safetyguard.api.SafetyGuardView;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewInterface;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewProxy;

/**
 * @description: 盾牌抽象父接口实体类，用于具体的盾牌实现
 */
public abstract class BaseSafetyGuardView implements SafetyGuardViewProxy {

    /**
     * 上下文
     *
     */
    protected Context mContext;

    /**
     * 盾牌视图
     */
    protected SafetyGuardView mView;

    /**
     * Presenter
     */
    protected SafetyGuardViewInterface.Presenter mPresenter;

    /**
     * 是否允许拖拽默认为 false
     */
    protected boolean mCanDrag = false;

    /**
     * 构造函数
     *
     */
    public BaseSafetyGuardView(@NonNull SafetyGuardView view) {

        mView = view;
        mContext = view.getContext();
        // getPresenter runs inside this constructor, before subclass fields are initialised, so it
        // can rely only on mView and mContext set just above; its result must be non-null because
        // later calls use it without checks.
        mPresenter = getPresenter();
    }

    @NonNull
    public abstract SafetyGuardViewInterface.Presenter getPresenter();

    @Override
    public boolean isTitleExpand() {
        return true;
    }

    @Override
    public void dragStart() {
    }

    @Override
    public void sizeChanged(int w, int h, int oldw, int oldh) {
        //子类自由实现
    }

    @Override
    public void dragEnd() {
        mPresenter.dragEnd();
    }

    @Override
    public void setVisibility(int visibility) {
        //子类看情况实现
    }

    @Override
    public void onAttachedToWindow() {
        // The presenter receives the shield view on attach and is told on detach.
        mPresenter.attached(mView);
    }

    @Override
    public void expandTitle(boolean show) {
        //子类看情况实现
    }

    @Override
    public void changeTitleDirection(int direction) {
        //子类看情况实现
    }

    @Override
    public void onDetachedFromWindow() {
        mPresenter.detached();
    }

    @Override
    public void update(SafetyGuardViewInterface.ViewModel viewModel) {
        //子类看情况实现
    }

    @Override
    public void refreshWithLocalStatus(int orderStatus) {
        //子类看情况实现
    }

    @Override
    public void setTitleContent(String title, String subTitle, int period) {
        //子类看情况实现
    }

    @Override
    public boolean openDashboard() {
        // The boolean result comes from the presenter unchanged.
        return mPresenter.openDashboard();
    }

    @Override
    public void refreshDashBoard() {
        mPresenter.refreshDashBoard();
    }

    @Override
    public void closeDashboard() {
        mPresenter.dismissWindow();
    }
}
