/*
 * Contract for a pluggable component: init receives params and a parent container, and the
 * component then exposes its view and presenter.
 */
package com.zenvinia.onecar.base;

import android.view.ViewGroup;

import androidx.annotation.Keep;

/**
 * IComponent是一个可装配于业务上下文的组件
 */
@Keep
public interface IComponent<V extends IView, P extends IPresenter> {

    void init(ComponentParams params, ViewGroup container);

    V getView();

    P getPresenter();
}
