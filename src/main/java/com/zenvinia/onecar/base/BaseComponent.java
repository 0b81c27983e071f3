package com.zenvinia.onecar.base;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Stands in for the missing onecar component base: init builds the component's view and
 * presenter once (the presenter may use the page's presenter group), gives the view to the
 * presenter and lets the subclass bind them.
 */
public abstract class BaseComponent<V extends IView, P extends IPresenter> implements IComponent<V, P> {
    protected ComponentParams componentParams;
    protected V mView;
    protected P mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    public void init(ComponentParams params, ViewGroup container) {
        this.componentParams = params;
        if (mView == null) {
            mView = onCreateView(params, container);
        }
        if (mPresenter == null) {
            PresenterGroup group = findGroup(params);
            mPresenter = group != null ? onCreatePresenter(params, group) : onCreatePresenter(params);
        }
        if (mPresenter != null && mView != null) {
            mPresenter.setView(mView);
        }
        bind(params, mView, mPresenter);
    }

    /** The presenter group of the page fragment that holds this component, if any. */
    private static PresenterGroup findGroup(ComponentParams params) {
        Fragment fragment = params != null ? params.getFragment() : null;
        if (fragment instanceof ComponentFragment) {
            return ((ComponentFragment) fragment).getPresenterGroup();
        }
        return null;
    }

    protected abstract V onCreateView(ComponentParams params, ViewGroup container);

    protected abstract P onCreatePresenter(ComponentParams params);

    /** Presenter for a page with a presenter group; by default the same as without one. */
    protected P onCreatePresenter(ComponentParams params, PresenterGroup group) {
        return onCreatePresenter(params);
    }

    /** Joins view and presenter beyond setView; nothing to do by default. */
    protected void bind(ComponentParams params, V view, P presenter) {
    }

    @Override
    public V getView() {
        return mView;
    }

    @Override
    public P getPresenter() {
        return mPresenter;
    }
}
