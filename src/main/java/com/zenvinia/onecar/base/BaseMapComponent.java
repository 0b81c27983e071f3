package com.zenvinia.onecar.base;

import android.view.ViewGroup;

/**
 * Stands in for the missing onecar map component base: a component whose view lives on the map;
 * init builds view and presenter once, gives the view to the presenter and lets the subclass
 * join them.
 */
public abstract class BaseMapComponent<V extends IView, P extends IPresenter> implements IComponent<V, P> {
    protected ComponentParams componentParams;
    private V view;
    private P presenter;

    @Override
    @SuppressWarnings("unchecked")
    public void init(ComponentParams params, ViewGroup container) {
        this.componentParams = params;
        if (view == null) {
            view = createView(params, container);
        }
        if (presenter == null) {
            presenter = createPresenter(params);
        }
        if (presenter != null && view != null) {
            presenter.setView(view);
        }
        bindViewAndPresenter(params, view, presenter);
    }

    protected abstract V createView(ComponentParams params, ViewGroup container);

    protected abstract P createPresenter(ComponentParams params);

    /** Joins view and presenter beyond setView; nothing to do by default. */
    protected void bindViewAndPresenter(ComponentParams params, V view, P presenter) {
    }

    @Override
    public V getView() {
        return view;
    }

    @Override
    public P getPresenter() {
        return presenter;
    }
}
