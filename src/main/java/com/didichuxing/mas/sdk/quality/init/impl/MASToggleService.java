/*
 * Implements the toggle service by handing each call to the Apollo library. getExperimentValue
 * returns the caller's default whenever one of its two intermediate lookups comes back null.
 * addStateChangeListener wraps the caller's listener in Apollo's own listener type.
 */
package com.didichuxing.mas.sdk.quality.init.impl;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener;
import com.didichuxing.mas.sdk.quality.init.IMASToggleService;

public class MASToggleService implements IMASToggleService {

    /**
     * 是否命中某功能开关
     */
    @Override
    public final boolean isFeatureEnabled(final String feature) {
        return Apollo.a(feature).b();
    }

    /**
     * 获取实验值
     */
    @Override
    public final <T> T getExperimentValue(final String experiment, final String key,
                                          final T def) {
        final IToggle toggle = Apollo.a(experiment);
        // Either null result ends the lookup early and returns def unchanged, so a null def can
        // reach the caller.
        if (null == toggle) {
            return def;
        }

        final IExperiment exp = toggle.c();
        if (null == exp) {
            return def;
        }

        return exp.a(key, def);
    }

    /**
     * 添加功能开关状态变化的回调
     */
    @Override
    public final void addStateChangeListener(final ToggleStateChangeListener listener) {
        Apollo.a(
                new OnToggleStateChangeListener() {
                    @Override
                    public void onStateChanged() {
                        // The null check runs when the event fires, so registering a null listener
                        // installs a wrapper that forwards nothing.
                        if(listener != null) {
                            listener.onStateChanged();
                        }
                    }
                }
        );
    }
}
