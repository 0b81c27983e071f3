package com.didi.hawiinav.core.engine.apolloNav;

import com.didi.hawiinav.swig.ApolloExperiment;
import com.didichuxing.apollo.sdk.IExperiment;

/**
 * Apollo 实验信息实现
 */
public class NavApolloExperiment extends ApolloExperiment {

    public final IExperiment experiment;

    public NavApolloExperiment(IExperiment experiment) {
        this.experiment = experiment;
    }

    /**
     * Shared by all getParam overloads. The key bytes are decoded with the platform default
     * charset, and a null key or a null experiment makes this return the default.
     */
    public <T> T getParamTmp(byte[] bArray, T defaultValue) {
        if (bArray == null || experiment == null) {
            return defaultValue;
        }

        return experiment.getParam(new String(bArray), defaultValue);
    }

    @Override
    public int getParam(byte[] bArray, int defaultValue) {
        return getParamTmp(bArray, defaultValue);
    }

    @Override
    public float getParam(byte[] bArray, float defaultValue) {
        return getParamTmp(bArray, defaultValue);
    }

    @Override
    public String getParam(byte[] bArray, String defaultValue) {
        return getParamTmp(bArray, defaultValue);
    }
}
