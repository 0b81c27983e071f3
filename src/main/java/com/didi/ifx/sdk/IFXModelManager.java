package com.didi.ifx.sdk;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Finds the model file a config names and tracks whether the model may be used. Subclasses load
 * the file into their native engine. A model needs a licence unless the config turns the licence
 * off or allows use without one; licences are not fetched here, so such a model stays unauthorized.
 */
public class IFXModelManager {

    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_INVALID_CONFIG = -1;
    public static final int STATUS_MODEL_NOT_FOUND = -2;
    public static final int STATUS_LOAD_MODE_UNSUPPORTED = -3;

    protected final Context context;
    protected IFXModelConfig config;
    /** Whether inference may run; read by the executers. */
    public volatile boolean authorized;
    private String modelPath;
    private int inferenceCount;
    private long inferenceCostSum;

    public IFXModelManager(Context context) {
        this.context = context != null && context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public synchronized int init(IFXModelConfig config) {
        if (config == null || context == null) {
            return STATUS_INVALID_CONFIG;
        }
        this.config = config;
        this.authorized = !config.licenseOpen || config.useModelWithoutLicense;
        switch (config.modelLoadMode) {
            case IFXModelConfig.LOAD_MODEL_FROM_PATH:
                modelPath = config.modelPath;
                break;
            case IFXModelConfig.LOAD_MODEL_IN_ASSETS:
                modelPath = copyAssetModel(config.modelPath, config.modelTag);
                break;
            default:
                modelPath = null;
                return STATUS_LOAD_MODE_UNSUPPORTED;
        }
        return isModelReady() ? STATUS_SUCCESS : STATUS_MODEL_NOT_FOUND;
    }

    public synchronized boolean isModelReady() {
        return modelPath != null && !modelPath.isEmpty() && new File(modelPath).isFile();
    }

    public synchronized String getModelPath() {
        return modelPath;
    }

    public synchronized void release() {
        authorized = false;
        modelPath = null;
        inferenceCount = 0;
        inferenceCostSum = 0;
    }

    /**
     * Reports the cost (ms) of one inference: each one, or in INFERENCE_REPORT_AGGR mode the
     * average of every inferenceReportTime runs.
     */
    public synchronized void omegaReportInference(long tictoc) {
        if (config == null) {
            return;
        }
        HashMap<String, Object> values = new HashMap<>();
        values.put("model_tag", config.modelTag);
        if (config.inferenceReportMode == IFXModelConfig.INFERENCE_REPORT_AGGR) {
            inferenceCount++;
            inferenceCostSum += tictoc;
            if (inferenceCount < Math.max(1, config.inferenceReportTime)) {
                return;
            }
            values.put("count", inferenceCount);
            values.put("cost", inferenceCostSum / inferenceCount);
            inferenceCount = 0;
            inferenceCostSum = 0;
        } else {
            values.put("count", 1);
            values.put("cost", tictoc);
        }
        config.reportEvent("ifx_model_inference", values);
    }

    /** Copies an asset model to the app's files, once, and returns the copy's path. */
    private String copyAssetModel(String assetPath, String tag) {
        if (assetPath == null || assetPath.isEmpty()) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "ifx_models");
        String name = tag != null && !tag.isEmpty() ? tag : new File(assetPath).getName();
        File target = new File(dir, name);
        if (target.isFile()) {
            return target.getAbsolutePath();
        }
        AssetManager assets = context.getAssets();
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            try (InputStream in = assets.open(assetPath); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            target.delete();
            config.reportError(e);
            return null;
        }
    }
}
