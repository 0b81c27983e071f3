/*
 * Coordinates segmented downloads. download() checks the request on the calling thread. A
 * single-threaded executor then either probes the content length and splits it into threadCount
 * byte ranges, or rebuilds the ranges from rows the DAO has saved for the URL. Each range becomes
 * a copy of the request added to the DownloadRequestQueue, and every copy from one plan shares one
 * DownloadDelivery, which the delivery field also keeps. Failures found on the executor are posted
 * to the main-thread handler, while earlier failures call the listener directly. Builder wires the
 * fields, creates the handler and executor, and starts the queue before returning.
 */
package com.didichuxing.download.engine.load;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didichuxing.download.engine.DownloadEngine;
import com.didichuxing.download.engine.Utils;
import com.didichuxing.download.engine.db.DownloadDao;
import com.didichuxing.download.engine.db.DownloadInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class DownloadFileManager implements DownloadEngine {

    /**
     * Overwritten by each download call that passes the duplicate check, so it holds only the
     * latest request.
     */
    public DownloadRequest currentRequest;
    public DownloadRequestQueue requestQueue;
    public HttpClient.HttpFactory httpFactory;
    public DownloadDao downloadDao;
    public Handler mainHandler;
    public ExecutorService executor;
    public Context context;
    public int threadCount;
    /**
     * Reset to null by every download call and set on the executor once planning builds a
     * delivery, so it stays null until that runnable has run.
     */
    public DownloadDelivery delivery;
    public FileProvider fileProvider;

    @Override
    public final void start() {
        requestQueue.start();
    }

    @Override
    public final void add(DownloadRequest request) {
        // Delegates directly, so add gets every check that download makes.
        download(request);
    }

    /**
     * Checks the network, drops duplicates and short-circuits on an existing verified apk. It then
     * plans segment requests on the executor, either fresh or resumed from saved rows.
     */
    public final void download(final DownloadRequest request) {
        // Without network the request fails with code 1.
        if (!Utils.isNetworkAvailable(context)) {
            DownloadFileListener l = request.getListener();
            // This error reaches the listener synchronously on the caller's thread, unlike the
            // executor's errors, which are posted to the main handler.
            l.onError(new IOException("net work not available"), 1);
            return;
        }

        // A URL ending with an active URL counts as a duplicate, and the call returns without any
        // listener callback.
        if (requestQueue.contains(request)) {
            return;
        }
        // Cleared first so that, while the new plan is pending, the field never holds the previous
        // download's delivery.
        delivery = null;
        currentRequest = request;
        String name = request.getTag();
        // The provider is copied into a final local so the anonymous Runnable below can capture
        // it.
        final FileProvider fileProvider = this.fileProvider;
        // An existing apk with the expected md5 counts as finished.
        File apk = fileProvider.getVerifiedApk(name);
        if (apk != null) {
            // On this path onStart is never called, and nothing is queued.
            request.getListener().onSuccess(apk);
            return;
        }
        final File finalFile;
        try {
            // Failing to create the temp file reports code 4.
            finalFile = fileProvider.createTempFile(name);
        } catch (IOException e) {
            DownloadFileListener l = request.getListener();
            l.onError(e, 4);
            return;
        }
        // onStart fires only after the temp file exists and before any network probe.
        request.getListener().onStart();

        // The executor is single-threaded, so downloads are planned one at a time. Dispatcher
        // threads then take the segments from the queue.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Saved rows for the URL decide between resuming and a fresh plan.
                final List<DownloadInfo> data = downloadDao.findByUrl(request.getUrl());
                String url = request.getUrl();
                File file = finalFile;
                // Built from the first segment and then shared by every segment of this plan.
                DownloadDelivery planDelivery = null;
                //获取数据库中的下载列表
                if (data == null || data.size() <= 0) {
                    Exception exception = null;
                    long contentLength = 0;
                    //检测文件大小
                    HttpClient client = httpFactory.createClient(url, 0L, 0L);
                    try {
                        // The connection is opened only to read the content length.
                        client.connect(true);
                        contentLength = client.getContentLength();
                    } catch (IOException e) {
                        exception = e;
                    } finally {
                        // Disconnecting in finally closes the probe connection even when connect
                        // or getContentLength throws.
                        client.disconnect();
                    }

                    if (exception != null) {
                        mainHandler.post(new DownloadErrorRunnable(DownloadFileManager.this, request, exception, 1));
                        return;
                    }

                    //磁盘空间不足
                    if (!fileProvider.hasEnoughSpace(contentLength)) {
                        exception = new IOException("not enough space.");
                        mainHandler.post(new DownloadErrorRunnable(DownloadFileManager.this, request, exception, 5));
                        return;
                    }

                    // A length of -1 fails with code 1 instead of being split into ranges.
                    if (contentLength == -1) {
                        exception = new IllegalArgumentException("content length 返回-1");
                        mainHandler.post(new DownloadErrorRunnable(DownloadFileManager.this, request, exception, 1));
                        return;
                    }
                    // 计算每个线程应该下载多少字节
                    long threadLength = (contentLength / threadCount);

                    for (int threadId = 0; threadId < threadCount; threadId++) {
                        DownloadRequest dlRequest = request.copy();
                        // threadId is promoted to long here, so the multiplication is done in long
                        // arithmetic.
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
                        dlRequest.setInfo(dlInfo);
                        dlRequest.setRangeStart(start);
                        dlRequest.setRangeEnd(end);
                        dlRequest.setFile(file);
                        // The first iteration creates the delivery with threadCount segments and
                        // the total length; later segments reuse it.
                        if (planDelivery == null) {
                            delivery = planDelivery = new DownloadDelivery(dlRequest, threadCount, contentLength, fileProvider);
                        }
                        dlRequest.setDelivery(planDelivery);
                        // Each segment is queued as soon as it is built, so dispatcher threads may
                        // start early segments before later ones are added.
                        requestQueue.add(dlRequest);
                    }
                } else {
                    // The resume path runs no length probe and no space check; the saved rows
                    // alone define the segments.
                    for (DownloadInfo info : data) {
                        DownloadRequest dlRequest = request.copy();
                        dlRequest.setInfo(info);
                        // Resumes one byte before the saved progress. With start 333 and progress
                        // 100, the range starts at 432, and progress is stored back as 99 so that
                        // start plus progress still equals the range start. A progress of 0 leaves
                        // the start unchanged.
                        dlRequest.setRangeStart(info.start + (info.progress > 0 ? (info.progress - 1) : 0));
                        info.progress = info.progress > 0 ? info.progress - 1 : 0;
                        dlRequest.setRangeEnd(info.end);
                        dlRequest.setFile(file);
                        if (planDelivery == null) {
                            // The delivery's segment count is the number of saved rows, which can
                            // differ from the current threadCount, and the total size comes from
                            // the first row.
                            delivery = planDelivery = new DownloadDelivery(dlRequest, data.size(), info.fileSize, fileProvider);
                        }
                        dlRequest.setDelivery(planDelivery);
                        requestQueue.add(dlRequest);
                    }
                }
            }
        });
    }

    /**
     * Cancels every active request, then stops the dispatcher threads.
     */
    public final void release() {
        //停止请求队列中的任务
        requestQueue.cancelAll();
        //停止分发线程组
        requestQueue.stop();
    }

    public static class Builder {
        private int threadCount;
        private HttpClient.HttpFactory httpFactory;
        private DownloadDao downloadDao;
        private Context context;
        /**
         * No setter assigns this field, so build takes FileProvider.getInstance().
         */
        private FileProvider fileProvider;

        public final Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public final Builder setDao(DownloadDao downloadDao) {
            this.downloadDao = downloadDao;
            return this;
        }

        /**
         * Only 0 is replaced in build, where it becomes 1; other values are kept as given.
         */
        public final Builder setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        public final Builder setHttpFactory(HttpClient.HttpFactory httpFactory) {
            this.httpFactory = httpFactory;
            return this;
        }

        /**
         * context and downloadDao are required. httpFactory, a threadCount of 0 and fileProvider
         * get defaults.
         */
        public final DownloadFileManager build() {
            // Both required checks throw before any default is applied or any thread is started.
            if (context == null) {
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
            // The directory is initialised here, before any download asks the provider for files
            // or space.
            if (!fileProvider.isAvailable()) {
                fileProvider.initDirectory(context);
            }
            //初始化主线程
            DownloadFileManager task = new DownloadFileManager();
            // DownloadErrorRunnable instances are posted to this handler, so their onError calls
            // run on the main thread.
            task.mainHandler = new Handler(Looper.getMainLooper());
            // A single thread means plans are built one at a time, in the order download is
            // called.
            task.executor = Executors.newSingleThreadExecutor();
            task.httpFactory = httpFactory;
            task.context = context;
            task.threadCount = threadCount;
            task.downloadDao = downloadDao;
            task.fileProvider = fileProvider;

            //初始化请求队列，分发线程组随之启动
            task.requestQueue = new DownloadRequestQueue(threadCount, httpFactory, downloadDao, context);
            // The queue is started here, so add works without a separate start() call.
            task.requestQueue.start();
            return task;
        }
    }

}
