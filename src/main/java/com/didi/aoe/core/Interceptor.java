package com.didi.aoe.core;

import android.content.Context;

import com.didi.aoe.service.IAoeCallback;

import java.util.List;
import java.util.Map;

/**
 * One on-device model pipeline (e.g. bank-card OCR), registered with the service registry: it
 * loads its models, turns an input into a result, and releases the models.
 */
public interface Interceptor {
    /** Loads the models described by the options; false when they could not be loaded. */
    boolean init(Context context, List modelOptions);

    Object prepareInput(Object input) throws AoeException;

    Object process(Object input, IAoeCallback callback) throws AoeRemoteException;

    Object postprocess(Object output) throws AoeException;

    void release() throws AoeRemoteException;

    Map<String, String> getExperimentParams() throws AoeException;

    void setExperimentParams(Map params);
}
