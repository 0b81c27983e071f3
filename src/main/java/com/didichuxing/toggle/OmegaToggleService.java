/*
 * Answers toggle and experiment queries by delegating to Apollo. A toggle counts as enabled when
 * its allow() says so, and experiment params fall back to the caller's default.
 */
package com.didichuxing.toggle;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.omega.sdk.init.impl.IOmegaToggleService;

/**
 * 埋点使用的开关服务
 */
public class OmegaToggleService implements IOmegaToggleService {

    @Override
    public final boolean isEnabled(String toggleName) {
        return Apollo.getToggle(toggleName).allow();
    }

    @Override
    public final <T> T getExperimentValue(String paramName, String paramKey, T defaultValue) {
        IExperiment experiment = Apollo.getToggle(paramName).getExperiment();
        // A toggle with no experiment yields defaultValue directly, and the same default is also
        // handed on to getParam.
        return experiment == null ? defaultValue
                                  : experiment.getParam(paramKey, defaultValue);
    }

}
