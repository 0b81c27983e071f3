/*
 * Holds the settings for loading one model and for reporting: load mode and path, license and
 * network switches, region, inference-report mode and period, download timeout, and optional
 * tracking and download callbacks. Every constructor first calls resetDefaults and then overrides
 * only the arguments it takes. Settings can also be overlaid from a JSON object, where only the
 * keys present replace current values. reportEvent and reportError send data to the registered
 * IFXTrackCallback once one is set, and to Omega otherwise.
 */
package com.didi.ifx.sdk;

import com.didichuxing.omega.sdk.Omega;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

public class IFXModelConfig {

    /**
     * Values for modelLoadMode; the field is a plain int, so nothing here rejects other numbers.
     */
    public final static int LOAD_MODEL_FROM_PATH = 0;
    public final static int LOAD_MODEL_FROM_MEM = 1;
    public final static int LOAD_MODEL_IN_ASSETS = 2;
    public final static int LOAD_MODEL_FROM_REMOTE = 3;

    /**
     * Values for inferenceReportMode, which the defaults set to INFERENCE_REPORT_ONCE.
     */
    public final static int INFERENCE_REPORT_ONCE = 0;
    public final static int INFERENCE_REPORT_AGGR = 1;

    /**
     * Values for locationCode; LOCATION_CHINA is the default.
     */
    public final static int LOCATION_CHINA = 0;
    public final static int LOCATION_AMERICA = 1;

    public String modelTag;
    public int modelLoadMode;
    public String modelPath;
    public boolean modelSaveLocal;

    public boolean licenseOpen;
    public boolean useHttp;

    public int locationCode;
    public boolean useModelWithoutLicense;

    public int inferenceReportMode;
    public int inferenceReportTime;
    /**
     * Set to true only by setIFXTrackCallback and back to false only by resetDefaults; while true,
     * reports go only to trackCallback.
     */
    public boolean trackCallbackEnabled;
    public IFXTrackCallback trackCallback;

    public boolean downloadListenerEnabled;
    public IFXModelDownloadListener modelDownloadListener;

    public int modelDownloadTimeout;

    /**
     * Restores every field to its default, including clearing both callbacks and their enabled
     * flags, so calling it on a used config discards earlier settings.
     */
    public final void resetDefaults()
    {
        modelTag = "";
        modelLoadMode = LOAD_MODEL_FROM_PATH;
        modelPath = "";
        modelSaveLocal = true;
        licenseOpen = true;
        useHttp = false;

        locationCode = LOCATION_CHINA;
        useModelWithoutLicense = false;

        inferenceReportMode = INFERENCE_REPORT_ONCE;
        inferenceReportTime = 10;
        trackCallbackEnabled = false;
        trackCallback = null;

        downloadListenerEnabled = false;
        modelDownloadListener = null;

        modelDownloadTimeout = 30;
    }

    public IFXModelConfig()
    {
        resetDefaults();
    }

    public IFXModelConfig(int loadMode)
    {
        resetDefaults();
        // Only the load mode is set; the path stays at its default until setModelPath or a JSON
        // load sets it.
        modelLoadMode = loadMode;
    }

    public IFXModelConfig(int loadMode, String modelPath)
    {
        resetDefaults();
        modelLoadMode = loadMode;
        this.modelPath = modelPath;
    }

    /**
     * The argument order is tag, load mode, path; the two-argument form has no tag and keeps the
     * default one.
     */
    public IFXModelConfig(String modelTag, int loadMode, String modelPath)
    {
        resetDefaults();
        this.modelTag = modelTag;
        modelLoadMode = loadMode;
        this.modelPath = modelPath;
    }

    public void setModelTag(String modelTag) {
        this.modelTag = modelTag;
    }

    public String getModelTag() {
        return modelTag;
    }

    public void setModelLoadMode(int modelLoadMode) {
        this.modelLoadMode = modelLoadMode;
    }

    public int getModelLoadMode() {
        return modelLoadMode;
    }

    public void setModelPath(String modelPath) {
        this.modelPath = modelPath;
    }

    public String getModelPath() {
        return modelPath;
    }

    public void modelSaveLocalSwitch(boolean modelSaveLocal) {
        this.modelSaveLocal = modelSaveLocal;
    }

    public void licenseSwitch(boolean licenseOpen) {
        this.licenseOpen = licenseOpen;
    }

    public void useHTTP(boolean useHTTP) {
        this.useHttp = useHTTP;
    }

    public void setLocationCode(int locationCode) {
        this.locationCode = locationCode;
    }

    // 不做任何处理
    public void setOmegaSwitch(boolean useOmega) {

    }

    public void setInferenceReportMode(int inferenceReportMode) {
        this.inferenceReportMode = inferenceReportMode;
    }

    public void setInferenceReportTime(int inferenceReportTime) {
        this.inferenceReportTime = inferenceReportTime;
    }

    /**
     * Passing null still enables the callback route, so later reports are dropped rather than sent
     * to Omega.
     */
    public void setIFXTrackCallback(IFXTrackCallback trackCallback) {
        trackCallbackEnabled = true;
        this.trackCallback = trackCallback;
    }

    /**
     * Like setIFXTrackCallback, this raises the enabled flag even for a null listener.
     */
    public void setModelDownloadListener(IFXModelDownloadListener listener) {
        downloadListenerEnabled = true;
        this.modelDownloadListener = listener;
    }

    public void setModelDownloadTimeout(int seconds) {
        this.modelDownloadTimeout = seconds;
    }

    /**
     * With the callback route enabled, a null callback makes the call do nothing and otherwise the
     * event goes to trackCallback; with the route off it goes to Omega.
     */
    public final void reportEvent(String evnetId, HashMap<String, Object> evnetValue) {
        if (trackCallbackEnabled) {
            if (null == trackCallback) {
                return;
            }
            trackCallback.trackEvent(evnetId, evnetValue);
        } else {
            Omega.trackEvent(evnetId, evnetValue);
        }
    }

    public final void reportError(Throwable error) {
        if (trackCallbackEnabled) {
            if (null == trackCallback) {
                return;
            }
            // Errors go out under the fixed id IFXSDKError on either route.
            trackCallback.trackError("IFXSDKError", error);
        } else {
            Omega.trackError("IFXSDKError", error);
        }
    }

    /**
     * The stream is read until it ends, and the bytes are decoded with the
     * platform charset. The stream is closed only when this block finishes without a throw.
     */
    public boolean loadConfigFromJson(InputStream inputStream) {
        JsonObject jsonObject;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            // Reads in 4096-byte chunks until read returns -1, so the whole stream is buffered in
            // memory before parsing.
            while ((length = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            String jsonString = new String(out.toByteArray());
            inputStream.close();
            JsonParser parser = new JsonParser();
            // A top-level value that is not a JSON object fails this cast, and the catch returns
            // false with no field changed.
            jsonObject = (JsonObject) parser.parse(jsonString);
        } catch (Throwable t) {
            return false;
        }
        // An object with no keys returns false. Keys absent from the JSON keep their current
        // values, so a partial JSON overlays the defaults or earlier settings.
        if (jsonObject != null && !jsonObject.isJsonNull() && jsonObject.size() > 0) {
            if (jsonObject.has("model_tag")) {
                // These getAs calls run outside the try, so a value of the wrong type throws to
                // the caller, with the fields before it already updated.
                modelTag = jsonObject.get("model_tag").getAsString();
            }
            if (jsonObject.has("model_load_mode")) {
                modelLoadMode = jsonObject.get("model_load_mode").getAsInt();
            }
            if (jsonObject.has("model_path")) {
                modelPath = jsonObject.get("model_path").getAsString();
            }
            if (jsonObject.has("model_save_local")) {
                modelSaveLocal = jsonObject.get("model_save_local").getAsBoolean();
            }
            // Key names differ from field names here: open_license sets licenseOpen, and location,
            // two checks below, sets locationCode.
            if (jsonObject.has("open_license")) {
                licenseOpen = jsonObject.get("open_license").getAsBoolean();
            }
            if (jsonObject.has("use_http")) {
                useHttp = jsonObject.get("use_http").getAsBoolean();
            }
            if (jsonObject.has("location")) {
                locationCode = jsonObject.get("location").getAsInt();
            }
            if (jsonObject.has("use_model_without_license")) {
                useModelWithoutLicense = jsonObject.get("use_model_without_license").getAsBoolean();
            }
            if (jsonObject.has("use_omega")) {
                jsonObject.get("use_omega").getAsBoolean();
            }
            if (jsonObject.has("inference_report_mode")) {
                inferenceReportMode = jsonObject.get("inference_report_mode").getAsInt();
            }
            if (jsonObject.has("inference_report_time")) {
                inferenceReportTime = jsonObject.get("inference_report_time").getAsInt();
            }
            if (jsonObject.has("model_download_timeout")) {
                modelDownloadTimeout = jsonObject.get("model_download_timeout").getAsInt();
            }

            return true;
        }

        return false;
    }

    /**
     * Applies the same keys with the same rules as the stream overload, so a key added to one
     * belongs in both.
     */
    public boolean loadConfigFromJson(String jsonString) {
        JsonObject jsonObject;
        try {
            JsonParser parser = new JsonParser();
            jsonObject = (JsonObject) parser.parse(jsonString);
        } catch (Throwable t) {
            return false;
        }
        if (jsonObject != null && !jsonObject.isJsonNull() && jsonObject.size() > 0) {
            if (jsonObject.has("model_tag")) {
                modelTag = jsonObject.get("model_tag").getAsString();
            }
            if (jsonObject.has("model_load_mode")) {
                modelLoadMode = jsonObject.get("model_load_mode").getAsInt();
            }
            if (jsonObject.has("model_path")) {
                modelPath = jsonObject.get("model_path").getAsString();
            }
            if (jsonObject.has("model_save_local")) {
                modelSaveLocal = jsonObject.get("model_save_local").getAsBoolean();
            }
            if (jsonObject.has("open_license")) {
                licenseOpen = jsonObject.get("open_license").getAsBoolean();
            }
            if (jsonObject.has("use_http")) {
                useHttp = jsonObject.get("use_http").getAsBoolean();
            }
            if (jsonObject.has("location")) {
                locationCode = jsonObject.get("location").getAsInt();
            }
            if (jsonObject.has("use_model_without_license")) {
                useModelWithoutLicense = jsonObject.get("use_model_without_license").getAsBoolean();
            }
            if (jsonObject.has("use_omega")) {
                jsonObject.get("use_omega").getAsBoolean();
            }
            if (jsonObject.has("inference_report_mode")) {
                inferenceReportMode = jsonObject.get("inference_report_mode").getAsInt();
            }
            if (jsonObject.has("inference_report_time")) {
                inferenceReportTime = jsonObject.get("inference_report_time").getAsInt();
            }
            if (jsonObject.has("model_download_timeout")) {
                modelDownloadTimeout = jsonObject.get("model_download_timeout").getAsInt();
            }

            return true;
        }

        return false;
    }


}
