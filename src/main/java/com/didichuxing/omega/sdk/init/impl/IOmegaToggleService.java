package com.didichuxing.omega.sdk.init.impl;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/** Answers the analytics SDK's toggle and experiment questions (implemented by the app). */
@ServiceProviderInterface
public interface IOmegaToggleService {

    boolean isEnabled(String toggleName);

    <T> T getExperimentValue(String toggleName, String paramKey, T defaultValue);
}
