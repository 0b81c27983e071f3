/*
 * Builds a view and presenter pair and connects them in a loop: the presenter's state stream
 * drives the view's render, and the view's intent stream feeds the presenter's handleIntent. Data
 * passed to restoreState is merged into the params during init. A typed config is also parsed from
 * the JSON stored under the BUNDLE_KEY_PARAMS key, using the class named by the nearest Config
 * annotation. restoreState must therefore run before init for its extras and config to take
 * effect.
 */
package com.zenvinia.onecar.base.compstate;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.zenvinia.onecar.base.BaseComponentConfig;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IComponentEx;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.IView;

import io.reactivex.functions.Consumer;

public class  BaseStateComponent<V extends StateView, P extends StatePresenter> implements IComponentEx {

    private BaseComponentConfig config;

    private ComponentParams params;

    private Bundle extras;

    private V view;

    private boolean bound;

    @Override
    public IPresenter getPresenter() {
        return getStatePresenter();
    }

    @Override
    public IView getView() {
        return getStateView();
    }

    @Override
    public void init(ComponentParams params, ViewGroup container) {
        applyParams(params);

        this.params = params;

        // Subclasses supply the view and presenter by overriding the two factories; the defaults
        // return null, which leaves the component unbound, and repeated init calls keep existing
        // instances.
        if (view == null) view = createView(params, container);
        if (presenter == null) presenter = createPresenter(params);
        bindViewAndPresenter();
    }

    @SuppressLint("CheckResult")
    private void bindViewAndPresenter() {
        // The bound flag makes the two subscriptions happen only once; if either factory returned
        // null, nothing is wired and a later init may retry.
        if (bound || presenter == null || view == null) return;
        bound = true;
        // The returned Disposables are not kept, which is why the CheckResult lint warning is
        // suppressed.
        presenter.observeState().subscribe((Consumer<Object>) view::render);
        view.handleState().subscribe((Consumer<Object>) presenter::handleIntent);
    }

    protected P createPresenter(ComponentParams params) {
        return null;
    }

    protected V createView(ComponentParams params, ViewGroup container) {
        return null;
    }

    private P presenter;

    public final V getStateView() {
        return view;
    }

    public final P getStatePresenter() {
        return presenter;
    }

    @Override
    public final void restoreState(Bundle data) {
        extras = data;
    }

    private <T> T getExtra(String key) {
        // The cast is unchecked, so a value of another type under the key fails at the caller's
        // assignment rather than here.
        return extras == null ? null : (T) extras.get(key);
    }

    private void applyParams(ComponentParams params) {
        if (params == null) return;
        // Restored extras overwrite same-key entries already present in params.extras.
        if (extras != null && !extras.isEmpty()) params.extras.putAll(extras);
        params.setConfig(parseConfig());
    }

    private BaseComponentConfig parseConfig() {
        // NULL marks that a parse was already tried and gave nothing, so later calls return null
        // without rereading the bundle; it is set before any early return below.
        if (config != null) return config == BaseComponentConfig.NULL ? null : config;
        config = BaseComponentConfig.NULL;

        String paramsStr = getExtra("BUNDLE_KEY_PARAMS");
        if (TextUtils.isEmpty(paramsStr)) return null;
        // walk up the class hierarchy to find the nearest Config annotation
        Class<?> componentClass = getClass();
        Config configAnno = null;
        while (componentClass != null) {
            configAnno = componentClass.getAnnotation(Config.class);
            if (configAnno != null) break;
            componentClass = componentClass.getSuperclass();
        }
        // Without an annotated class anywhere in the hierarchy there is no type to parse into.
        if (configAnno == null) return null;
        Class<?> configClass = configAnno.configClass();
        // Bad JSON, or a configClass that is not a BaseComponentConfig, throws inside the try, so
        // the result is null and config stays NULL.
        try {
            config = (BaseComponentConfig) new Gson().fromJson(paramsStr, configClass);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return config;
    }
}
