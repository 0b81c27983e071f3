package com.didichuxing.dfbasesdk.algomodel;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.FileUtils;
import com.didichuxing.dfbasesdk.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One model download: asks the model config (the key URL, then the fallback URL) for the
 * version and files of a model type, and downloads the files into the app's model directory.
 * When the files of the config's version are already there, the cached model is used. The
 * callback is told on the main thread; a null callback runs the download unobserved.
 */
public class AlgoModelTaskImpl {

    /** Model files directory, the one AlphaOnesdk and ModelUtil read. */
    public static final String MODEL_DIR = "dfalpha_models";
    /** Suffix of a file while it is being downloaded; AlgoModelTaskManager.clearTempFile deletes these. */
    public static final String TEMP_SUFFIX = ".tmp";
    /** Space a download needs on the device before it starts. */
    public static final long MIN_FREE_SPACE = 50L * 1024 * 1024;

    public static final int MSG_CONFIG_REQUEST = 10;
    public static final int MSG_CONFIG_FAILED = 13;
    public static final int MSG_DOWNLOAD_FAILED = 22;
    public static final int MSG_DONE = 100;

    public static class Params {
        public int type;
        public String sdkVersion;
        public int background;
        public String[] modelFilesNames;
        public String targetModelVer;
    }

    public interface Callback {
        void onSuccess(int type, String modelPath);

        void onFail(int type);

        void onNoSpace(int type);

        void onMessage(int type, int code, String msg);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private final Context context;
    private final Params params;
    private final Callback callback;

    public AlgoModelTaskImpl(Context context, Params params, Callback callback) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.params = params;
        this.callback = callback;
    }

    public int getType() {
        return params.type;
    }

    /** Directory of the downloaded model files. */
    public static File modelDir(Context context) {
        return context.getDir(MODEL_DIR, Context.MODE_PRIVATE);
    }

    /** Runs the task on the calling (worker) thread: config, then cache or download. */
    void run(String configUrl, String fallbackUrl) {
        File dir = modelDir(context);
        String versionKey = "algo_model_ver_" + params.type;
        android.content.SharedPreferences sp = context.getSharedPreferences("algo_model_task", Context.MODE_PRIVATE);

        JSONObject result;
        message(MSG_CONFIG_REQUEST, "request config");
        try {
            result = requestConfig(configUrl);
        } catch (Exception e) {
            LogUtils.logStackTrace(e);
            try {
                result = requestConfig(fallbackUrl);
            } catch (Exception e2) {
                LogUtils.logStackTrace(e2);
                message(MSG_CONFIG_FAILED, String.valueOf(e2.getMessage()));
                fail();
                return;
            }
        }

        String modelVersion = result.optString("modelVersion");
        JSONArray models = result.optJSONArray("models");
        if (models == null || models.length() == 0) {
            message(MSG_CONFIG_FAILED, "no model in config");
            fail();
            return;
        }

        if (!TextUtils.isEmpty(modelVersion) && modelVersion.equals(sp.getString(versionKey, null))
                && allFilesPresent(dir, models)) {
            message(MSG_DONE, "使用缓存模型 " + modelVersion);
            success(dir);
            return;
        }

        if (dir.getUsableSpace() < MIN_FREE_SPACE) {
            if (callback != null) {
                DiSafetyThreadManager.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onNoSpace(params.type);
                    }
                });
            }
            return;
        }

        for (int i = 0; i < models.length(); i++) {
            JSONObject model = models.optJSONObject(i);
            if (model == null) {
                continue;
            }
            String name = model.optString("name");
            String url = model.optString("url");
            String md5 = model.optString("md5");
            try {
                download(url, dir, name, md5);
            } catch (Exception e) {
                LogUtils.logStackTrace(e);
                message(MSG_DOWNLOAD_FAILED, name + ": " + e.getMessage());
                fail();
                return;
            }
        }
        sp.edit().putString(versionKey, modelVersion).apply();
        message(MSG_DONE, "下载完成 " + modelVersion);
        success(dir);
    }

    /**
     * Posts type, sdkVersion, background, the wanted file names and version, and returns the
     * config's "data"."result" object; throws when the request or the answer fails.
     */
    private JSONObject requestConfig(String url) throws Exception {
        JSONObject body = new JSONObject();
        body.put("type", params.type);
        body.put("sdkVersion", params.sdkVersion);
        body.put("background", params.background);
        if (params.modelFilesNames != null) {
            body.put("modelFilesNames", new JSONArray(java.util.Arrays.asList(params.modelFilesNames)));
        }
        if (params.targetModelVer != null) {
            body.put("targetModelVer", params.targetModelVer);
        }
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new java.io.IOException("config http " + response.code());
            }
            JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
            if (data == null || data.optInt("code") != 100000 || data.optJSONObject("result") == null) {
                throw new java.io.IOException("config answer " + (data == null ? "empty" : data.optString("message")));
            }
            return data.getJSONObject("result");
        }
    }

    private static boolean allFilesPresent(File dir, JSONArray models) {
        for (int i = 0; i < models.length(); i++) {
            JSONObject model = models.optJSONObject(i);
            if (model == null) {
                continue;
            }
            File file = new File(dir, model.optString("name"));
            if (!file.isFile() || file.length() <= 0) {
                return false;
            }
        }
        return true;
    }

    /** Downloads url to name.tmp, checks its md5 when the config gives one, then renames it to name. */
    private static void download(String url, File dir, String name, String md5) throws Exception {
        if (TextUtils.isEmpty(name) || name.contains("/") || TextUtils.isEmpty(url)) {
            throw new java.io.IOException("bad model entry");
        }
        File tmp = new File(dir, name + TEMP_SUFFIX);
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new java.io.IOException("download http " + response.code());
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
        }
        if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(FileUtils.getMd5(tmp))) {
            tmp.delete();
            throw new java.io.IOException("md5 mismatch");
        }
        File target = new File(dir, name);
        target.delete();
        if (!tmp.renameTo(target)) {
            tmp.delete();
            throw new java.io.IOException("rename failed");
        }
    }

    private void message(final int code, final String msg) {
        if (callback != null) {
            DiSafetyThreadManager.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onMessage(params.type, code, msg);
                }
            });
        }
    }

    private void fail() {
        if (callback != null) {
            DiSafetyThreadManager.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(params.type);
                }
            });
        }
    }

    private void success(final File dir) {
        if (callback != null) {
            DiSafetyThreadManager.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(params.type, dir.getAbsolutePath());
                }
            });
        }
    }
}
