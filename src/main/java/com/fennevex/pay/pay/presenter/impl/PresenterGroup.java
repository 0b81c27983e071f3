/*
 * Keeps the active presenters in an ordered list and a map from request code to presenter, and
 * routes Activity results to them. addPresenter wires a presenter to this group and to the shared
 * route callback before calling its onEnter, and removePresenter calls onExit.
 * dispatchActivityResult reaches a presenter only if it was registered for that code with
 * addPresenterAt and is still in the active list.
 */
package com.fennevex.pay.pay.presenter.impl;

import android.app.Activity;
import android.content.Intent;

import com.fennevex.pay.pay.presenter.IPresenter;
import com.fennevex.pay.pay.presenter.IPresenterGroup;
import com.fennevex.pay.pay.presenter.IRouteCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter之间跳转管理
 */
public class PresenterGroup implements IPresenterGroup {
    private Activity activity;
    private IRouteCallBack routeCallBack;
    private List<IPresenter> presenters;
    private Map<Integer, IPresenter> presenterByCode;

    public PresenterGroup(Activity activity, IRouteCallBack callBack) {
        this.activity = activity;
        routeCallBack = callBack;
        if (presenters == null) {
            presenters = new ArrayList<>();
        }
        if (presenterByCode == null) {
            presenterByCode = new HashMap<>();
        }
    }

    @Override
    public final void addPresenter(IPresenter presenter) {
        // Duplicates are ignored, so onEnter runs once while a presenter stays in the list.
        if (presenters.contains(presenter)) {
            return;
        }
        presenters.add(presenter);
        presenter.setPresenterGroup(this);
        presenter.setRouteCallBack(routeCallBack);
        presenter.onEnter();
    }

    @Override
    public final void removePresenter(IPresenter presenter) {
        if (presenters.contains(presenter)) {
            presenters.remove(presenter);
            presenter.onExit();
        }
    }

    @Override
    public final void addPresenterAt(IPresenter presenter, int code) {
        if (presenterByCode != null) {
            // A later registration for the same code replaces the earlier one.
            presenterByCode.put(code, presenter);
        }
    }

    @Override
    public final void dispatchActivityResult(int requestCode, int resultCode, Intent intent) {
        if (presenterByCode != null) {
            IPresenter newPresenter = presenterByCode.get(requestCode);
            // Results for a code with no presenter, or for a presenter already removed, are
            // dropped.
            if(presenters.contains(newPresenter))
            newPresenter.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public final IPresenter getCurrentPresenter() {
        if (presenters == null || presenters.size() <= 0) {
            return null;
        }

        // Only the first presenter counts, and only when it is a MainPresenter; otherwise the
        // result is null.
        return presenters.get(0) instanceof MainPresenter ? presenters.get(0) : null;
    }

    @Override
    public final IPresenter getPresenter(int index) {
        // An index at or past the list size gives null.
        if (presenters == null || presenters.size() <= 0 || presenters.size() <= index) {
            return null;
        }

        return presenters.get(index);
    }

    @Override
    public final boolean hasPresenter(IPresenter presenter) {
        if (presenters == null) {
            return false;
        }

        return presenters.contains(presenter);
    }

    @Override
    public final Activity getActivity() {
        return activity;
    }
}
