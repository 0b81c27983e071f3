package com.didichuxing.download.engine.load;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.download.engine.DownloadEngine;
import com.didichuxing.download.engine.Utils;
import com.didichuxing.download.engine.db.DownloadInfo;
import com.didichuxing.download.greendao.GreenDownloadDao;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class DownloadFileManager implements DownloadEngine {

    public DownloadRequest currentRequest;
    public DownloadRequestQueue requestQueue;
    public HttpClient.HttpFactory httpFactory;
    public GreenDownloadDao downloadDao;
    public Handler mainHandler;
    public ExecutorService executor;
    public FragmentActivity activity;
    public int threadCount;
    public DownloadDelivery delivery;
    public FileProvider fileProvider;

    /**
     * Checks the network, drops duplicates and short-circuits on an existing cache file. It then
     * plans segment requests on the executor, either fresh or resumed from saved rows.
     */
    @Override
    public final void download(final DownloadRequest request) {
        // Without an activity the network state stays unknown, and the request fails with code 1.
        NetworkInfo networkInfo = null;
        if (activity != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) SystemUtils.getSystemService(activity.getApplicationContext(), Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                networkInfo = SystemUtils.getActiveNetworkInfo(connectivityManager);
            }
        }
        if (networkInfo == null || !networkInfo.isAvailable()) {
            DownloadFileListener l = request.listener;
            l.onFailure(1, new IOException("net work not available"));
            return;
        }

        final DownloadRequestQueue queue = requestQueue;
        // A copy is iterated because the executor thread adds to activeRequests. A URL ending with
        // an active URL counts as a duplicate, and the call returns without any listener callback.
        for (DownloadRequest re : new ArrayList<>(queue.activeRequests)) {
            if (re == null) {
                continue;
            }
            boolean equals = request.url.endsWith(re.url);
            if (equals) {
                return;
            }
        }
        // Cleared so that the first segment below creates a new DownloadDelivery for this
        // download.
        delivery = null;
        currentRequest = request;
        String name = request.fileName;
        FileProvider fileProvider = this.fileProvider;
        //先判断一下cache目录是否存在
        File tempFile = fileProvider.getCacheFile(name);
        // An existing cache file counts as finished. onSuccess gets the .apk in the directory, or
        // null if fileName is empty or the .apk is missing.
        if (tempFile != null && tempFile.exists()) {
            DownloadRequest currentRequest = this.currentRequest;
            DownloadFileListener downloadFileListener = currentRequest.listener;
            String fileName = currentRequest.fileName;
            File file = null;
            if (!TextUtils.isEmpty(fileName)) {
                File realFile = new File(fileProvider.directory, fileName + ".apk");
                if (realFile.exists()) {
                    file = realFile;
                }
            }
            downloadFileListener.onSuccess(file);
            return;
        }
        final File finalFile;
        try {
            if (fileProvider.directory == null) {
                FileProvider defaultProvider = FileProvider.getInstance();
                final FragmentActivity activity = this.activity;
                defaultProvider.directory = activity.getFilesDir();
            }
            // Failing to create the cache file reports code 4.
            finalFile = fileProvider.createCacheFile(request.fileName);
        } catch (IOException e) {
            DownloadFileListener l = request.listener;
            l.onFailure(4, e);
            return;
        }

        // The executor is single-threaded, so downloads are planned one at a time. Dispatcher
        // threads then take the segments from pendingRequests.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<DownloadInfo> data = downloadDao.queryByUrl(request.url);
                final DownloadRequestQueue requestQueue = DownloadFileManager.this.requestQueue;
                String url = request.url;
                File file = finalFile;
                //获取数据库中的下载列表
                if (data == null || data.size() <= 0) {
                    Exception exception = null;
                    long contentLength = 0;
                    //检测文件大小
                    try {
                        // httpFactory must be an HttpUrlFactory or this cast throws. The
                        // connection is opened only to read the content length.
                        HttpUrlConnectionClient client = ((HttpUrlConnectionClient.HttpUrlFactory) httpFactory).create(url, 0L, 0L);
                        client.connect(true);
                        contentLength = client.connection.getContentLength();
                    } catch (IOException e) {
                        exception = e;
                    }

                    if (exception != null) {
                        // Failure codes: 1 for connect failure or unknown length, 5 for not enough
                        // space, 4 for the cache file and 10 for unreadable saved rows.
                        mainHandler.post(new DownloadErrorRunnable(DownloadFileManager.this, exception, 1));
                        return;
                    }

                    // a failed space check counts as not enough space
                    boolean enoughSpace = false;
                    try {
                        enoughSpace = com.didichuxing.upgrade.util.Utils.hasEnoughSpace(contentLength);
                    } catch (Exception e) {
                    }
                    //磁盘空间不足
                    if (!enoughSpace) {
                        exception = new IOException("not enough space.");
                        mainHandler.post(new DownloadErrorRunnable(DownloadFileManager.this, exception, 5));
                        return;
                    }

                    // This check comes after the space check, so hasEnoughSpace may be called with
                    // -1.
                    if (contentLength == -1) {
                        exception = new IllegalArgumentException("content length 返回-1");
                        mainHandler.post(new DownloadErrorRunnable(DownloadFileManager.this, exception, 1));
                        return;
                    }
                    Utils.verifyRange(contentLength);
                    // 计算每个线程应该下载多少字节
                    long threadLength = (contentLength / threadCount);
                    Utils.verifyRange(threadLength);

                    for (int threadId = 0; threadId < threadCount; threadId++) {
                        DownloadRequest dlRequest = request.copy();
                        long start = threadId * threadLength;
                        long end;
                        if (threadId != threadCount - 1) {
                            end = (threadId + 1) * threadLength - 1;
                        } else {
                            end = contentLength - 1;
                        }

                        DownloadInfo dlInfo = new DownloadInfo();
                        dlInfo.start = start;
                        dlInfo.end = end;
                        dlInfo.size = end - start + 1;
                        dlInfo.threadId = threadId;
                        dlInfo.url = url;
                        dlInfo.fileSize = contentLength;
                        dlRequest.downloadInfo = dlInfo;
                        dlRequest.start = start;
                        dlRequest.end = end;
                        dlRequest.file = file;
                        // All segments share one DownloadDelivery, built from the first segment,
                        // that tracks threadCount parts totalling contentLength.
                        if (delivery == null) {
                            delivery = new DownloadDelivery(dlRequest, threadCount, contentLength, fileProvider);
                        }
                        dlRequest.delivery = delivery;
                        requestQueue.pendingRequests.add(dlRequest);
                        requestQueue.activeRequests.add(dlRequest);
                        dlRequest.delivery.requestQueue = requestQueue;
                    }
                } else {

                    // A null result here reports code 10 directly on the executor thread, not
                    // through mainHandler.
                    ArrayList<DownloadInfo> infos = downloadDao.queryByUrl(url);
                    if (infos == null) {
                        Exception exception = new IOException("read cache file failed");
                        request.listener.onFailure(10, exception);
                        return;
                    }

                    for (DownloadInfo info : infos) {
                        DownloadRequest dlRequest = request.copy();
                        dlRequest.downloadInfo = info;
                        // Resuming backs off one byte. With start 1000 and progress 250, the
                        // request starts at 1249 and progress is stored as 249. A progress of 0
                        // restarts at start.
                        dlRequest.start = info.start + (info.progress > 0 ? (info.progress - 1) : 0);
                        Utils.verifyRange(info.progress > 0 ? info.progress - 1 : 0);
                        info.progress = info.progress > 0 ? info.progress - 1 : 0;
                        dlRequest.end = info.end;
                        dlRequest.file = file;
                        if (delivery == null) {
                            // Sized by the number of saved rows and the fileSize of the first row.
                            delivery = new DownloadDelivery(dlRequest, infos.size(), info.fileSize, fileProvider);
                        }
                        dlRequest.delivery = delivery;
                        requestQueue.pendingRequests.add(dlRequest);
                        requestQueue.activeRequests.add(dlRequest);
                        dlRequest.delivery.requestQueue = requestQueue;
                    }
                }
            }
        });
    }

    /**
     * Marks every active request canceled, clears the active set, then stops and interrupts each
     * dispatcher thread.
     */
    @Override
    public final void release() {
        DownloadRequestQueue queue = requestQueue;
        //停止请求队列中的任务
        queue.activeRequests.size();
        ArrayList<DownloadRequest> data = new ArrayList<>(queue.activeRequests);
        for (DownloadRequest record : data) {
            record.canceled = true;
        }
        queue.activeRequests.clear();

        //停止分发线程组
        for (DownloadDispatcher dispatcher : requestQueue.dispatchers) {
            if (dispatcher != null) {
                dispatcher.running = false;
                dispatcher.interrupt();
            }
        }
    }

    public static class Builder {
        public int threadCount;
        public HttpClient.HttpFactory httpFactory;
        public GreenDownloadDao downloadDao;
        public FragmentActivity activity;
        public FileProvider fileProvider;

        /**
         * activity and downloadDao are required. httpFactory, a threadCount of 0 and fileProvider
         * get defaults. A negative threadCount makes the dispatcher array creation throw
         * NegativeArraySizeException.
         */
        public final DownloadFileManager build() {
            if (activity == null) {
                throw new NullPointerException("context must be not null");
            }

            if (downloadDao == null) {
                throw new NullPointerException("downloadDao must be not null");
            }

            if (httpFactory == null) {
                httpFactory = new HttpUrlConnectionClient.HttpUrlFactory();
            }

            if (threadCount == 0) {
                threadCount = 1;
            }

            if (fileProvider == null) {
                fileProvider = FileProvider.getInstance();
            }
            //初始化主线程
            DownloadFileManager task = new DownloadFileManager();
            task.mainHandler = new Handler(Looper.getMainLooper());
            task.executor = Executors.newSingleThreadExecutor();
            task.httpFactory = httpFactory;
            task.activity = activity;
            task.threadCount = threadCount;
            GreenDownloadDao downloadDao = this.downloadDao;
            task.downloadDao = downloadDao;
            task.fileProvider = fileProvider;

            //初始化请求队列
            DownloadRequestQueue requestQueue = new DownloadRequestQueue();
            requestQueue.activeRequests = new HashSet<DownloadRequest>();
            // 4 is only the initial capacity, and the queue is unbounded. Without a comparator,
            // DownloadRequest must be Comparable, or adding to the queue throws
            // ClassCastException.
            requestQueue.pendingRequests = new PriorityBlockingQueue<DownloadRequest>(4);
            // One dispatcher thread per download thread, and all of them pull from the same
            // pendingRequests.
            requestQueue.dispatchers = new DownloadDispatcher[task.threadCount];
            requestQueue.downloadDao = downloadDao;
            requestQueue.httpFactory = httpFactory;
            requestQueue.activity = activity;
            task.requestQueue = requestQueue;

            //停止队列中的任务
            for (DownloadDispatcher dispatcher : requestQueue.dispatchers) {
                if (dispatcher != null) {
                    dispatcher.running = false;
                    dispatcher.interrupt();
                }
            }

            //初始化分发线程组
            for (int i = 0; i < requestQueue.dispatchers.length; i++) {
                PriorityBlockingQueue<DownloadRequest> queue = requestQueue.pendingRequests;
                HttpClient.HttpFactory factory = requestQueue.httpFactory;
                GreenDownloadDao dao = requestQueue.downloadDao;
                FragmentActivity activity = requestQueue.activity;
                DownloadDispatcher dispatcher = new DownloadDispatcher(0);
                dispatcher.running = true;
                dispatcher.pendingRequests = queue;
                dispatcher.httpFactory = factory;
                dispatcher.downloadDao = dao;
                dispatcher.activity = activity;
                requestQueue.dispatchers[i] = dispatcher;
                dispatcher.start();
            }

            return task;
        }
    }

}
