/*
 * Builds download engines from an Android context. Each engine owns a DownloadFileManager backed
 * by a GreenDownloadDao, and the engine's add and start pass straight through to that manager.
 */
package com.didichuxing.download.engine;

import android.content.Context;

import com.didichuxing.download.engine.load.DownloadFileManager;
import com.didichuxing.download.engine.load.DownloadRequest;
import com.didichuxing.download.greendao.GreenDownloadDao;

public class DownloadFactory implements DownloadEngineFactory {

    private Context context;

    public DownloadFactory(Context context) {
        this.context = context;
    }

    /**
     * Not cached: each call builds a separate engine with its own file manager.
     */
    public final DownloadEngine createEngine() {
        return new DefaultDownloadEngine(context);
    }

    /**
     * 默认实现
     */
    private class DefaultDownloadEngine implements DownloadEngine {

        private DownloadFileManager fileManager;

        DefaultDownloadEngine(Context context) {
            fileManager = new DownloadFileManager.Builder().setContext(context).setDao(new GreenDownloadDao(context)).build();
        }

        @Override
        public final void add(DownloadRequest request) {
            fileManager.add(request);
        }

        @Override
        public final void start() {
            fileManager.start();
        }

    }

}
