package com.didi.aoe.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.aoe.model.ModelOption;
import com.didi.aoe.model.ProcessResult;
import com.didi.aoe.utils.FileUtil;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.spi.ServiceLoader;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs one on-device model pipeline. Each model dir has a "model.config" (JSON: tag, source,
 * modelDir, modelName, version), read from the files dir when an updated model was downloaded,
 * else from the assets. The tag of the first config names the {@link Interceptor} (its
 * ServiceProvider alias); init hands it the options of all dirs in order.
 */
public class AoeClient<IN, OUT> {

    /** Told once whether the models could be loaded. */
    public interface ReadyListener {
        void onReady(boolean isReady);
    }

    private final Logger logger = LoggerFactory.getLogger("AoeClient");
    private final Context context;
    private final String[] modelDirs;
    private volatile Interceptor interceptor;
    private volatile boolean ready = false;
    private volatile boolean initStarted = false;

    public AoeClient(Context context, String... modelDirs) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.modelDirs = modelDirs;
    }

    /**
     * Loads the models once: on the calling thread when sync, else on a worker thread. The
     * listener (may be null) is told on the main thread.
     */
    public final void init(boolean sync, final ReadyListener listener) {
        synchronized (this) {
            if (initStarted) {
                if (ready) {
                    notifyReady(listener, true);
                }
                return;
            }
            initStarted = true;
        }
        Runnable load = new Runnable() {
            @Override
            public void run() {
                ready = loadModels();
                notifyReady(listener, ready);
            }
        };
        if (sync) {
            load.run();
        } else {
            new Thread(load, "aoe-client-init").start();
        }
    }

    public final boolean isReady() {
        return ready;
    }

    /**
     * The pipeline's result for one input, or null when not ready or the pipeline failed. The
     * first call starts loading the models when init was not called.
     */
    @SuppressWarnings("unchecked")
    public final ProcessResult<OUT> process(IN input) {
        if (!initStarted) {
            init(false, null);
        }
        Interceptor current = interceptor;
        if (!ready || current == null) {
            return null;
        }
        try {
            return (ProcessResult<OUT>) current.process(input, null);
        } catch (Exception e) {
            logger.error("process failed", e);
            return null;
        }
    }

    /** Frees the models; a later init loads them again. */
    public final void release() {
        Interceptor current = interceptor;
        synchronized (this) {
            ready = false;
            initStarted = false;
            interceptor = null;
        }
        if (current != null) {
            try {
                current.release();
            } catch (Exception e) {
                logger.error("release failed", e);
            }
        }
    }

    private boolean loadModels() {
        List<ModelOption> options = new ArrayList<>();
        String tag = null;
        for (String dir : modelDirs) {
            JSONObject config = readConfig(dir);
            if (config == null) {
                logger.error("no model.config for " + dir);
                return false;
            }
            if (tag == null) {
                tag = config.optString("tag", null);
            }
            ModelOption option = new ModelOption();
            option.setSource(config.optString("source", "installed"));
            option.setModelDir(config.optString("modelDir", dir));
            option.setModelName(config.optString("modelName", null));
            option.setVersion(config.optString("version", null));
            options.add(option);
        }
        Interceptor found = ServiceLoader.load(Interceptor.class, tag).get();
        if (found == null) {
            logger.error("no interceptor for tag " + tag);
            return false;
        }
        if (!found.init(context, options)) {
            return false;
        }
        interceptor = found;
        return true;
    }

    private JSONObject readConfig(String dir) {
        try {
            String updated = FileUtil.getModelConfigPath(context, dir);
            String text;
            if (new File(updated).exists()) {
                text = FileUtil.readFile(updated);
            } else {
                InputStream in = context.getAssets().open(dir + File.separator + "model.config");
                text = FileUtil.readStream(in);
            }
            return text == null ? null : new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    private static void notifyReady(final ReadyListener listener, final boolean isReady) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onReady(isReady);
            }
        });
    }
}
