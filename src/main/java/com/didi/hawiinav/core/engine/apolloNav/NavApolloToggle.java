/*
 * Adapts an Apollo IToggle to the native ApolloToggle type, answering allow and getExperiment by
 * delegating to the wrapped toggle and treating a null toggle as disabled.
 */
package com.didi.hawiinav.core.engine.apolloNav;

import com.didi.hawiinav.swig.ApolloExperiment;
import com.didi.hawiinav.swig.ApolloToggle;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * Apollo信息提取实现类
 */
public class NavApolloToggle extends ApolloToggle {

    public final IToggle toggle;

    public NavApolloToggle(IToggle toggle) {
        this.toggle = toggle;
    }

    @Override
    public boolean allow() {
        return toggle != null && toggle.allow();
    }

    @Override
    public ApolloExperiment getExperiment() {
        IToggle tmpToggle = toggle;

        // No experiment is handed out unless the toggle is present and allowed, so callers get
        // null rather than an experiment for an off toggle.
        if (null == tmpToggle || !tmpToggle.allow()) {
            return null;
        }

        IExperiment experiment = tmpToggle.getExperiment();
        // The experiment itself may be null; NavApolloExperiment then answers every lookup with
        // the default value.
        NavApolloExperiment apolloExperiment = new NavApolloExperiment(experiment);

        return apolloExperiment;
    }

}
