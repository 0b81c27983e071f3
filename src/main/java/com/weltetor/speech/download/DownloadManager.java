/*
 * Coordinates a resumable download split into blocks that are fetched in parallel. download first
 * sends a HEAD request to get the content length. Then, on an executor thread, it restores saved
 * per-block progress from SpeechDBUtils, starts a DownLoadTask for each unfinished block, and
 * polls the tasks every 500 ms while reporting progress to the CallBack. Tasks report bytes
 * through append and failures through callbackEvent, which sets blockFailed; when all tasks end
 * without a failure, the saved progress is deleted and the file's MD5 decides between onSuccess
 * and onFailure. getInstance offers one shared instance, whose tasks, counters and callback are
 * reused by each download started on it.
 */
package com.weltetor.speech.download;

import android.content.Context;
import android.os.SystemClock;

import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.weltetor.speech.db.SpeechDBUtils;
import com.weltetor.speech.util.ComputerMD5;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {
    public static DownloadManager instance;
    public final Context context;
    /**
     * Three slots; the array length sets the number of blocks, and a null slot means that block
     * needed no download in this run.
     */
    public final DownLoadTask[] tasks;
    /**
     * Total bytes of the file on disk, first summed from restored progress and then increased by
     * append; sent as current in onProgress.
     */
    public volatile long downloadedLength;
    /**
     * Maps a block index to the bytes already written in that block; loaded from the database and
     * saved back to it.
     */
    public final ConcurrentHashMap blockProgress;
    public final ExecutorService executor;
    public final HttpRpcClient client;
    /**
     * Assigned only after the HEAD request succeeds with a positive length, so failures that tasks
     * report reach the caller of that download.
     */
    public CallBack callback;
    /**
     * Set by any task failure and reset at the start of each run; while it is set, the MD5 step is
     * skipped.
     */
    private volatile boolean blockFailed;

    public DownloadManager(Context context) {
        this.executor = Executors.newCachedThreadPool();
        this.blockProgress = new ConcurrentHashMap<>();
        this.context = context;
        this.client = (HttpRpcClient) new RpcServiceFactory(context).getRpcClient("https");
        tasks = new DownLoadTask[3];
    }

    /**
     * The first Context passed in is kept for the life of the shared instance, and contexts passed
     * to later calls are ignored.
     */
    public static DownloadManager getInstance(Context context) {
        synchronized (DownloadManager.class) {
            if (instance == null) {
                instance = new DownloadManager(context);
            }
        }
        return instance;
    }

    /**
     * Synchronized because several tasks add chunk sizes from their own callback threads.
     */
    public synchronized void append(long length) {
        downloadedLength += length;
    }

    /**
     * callback can still be null if no download has passed the HEAD step; in that case only the
     * flag is set.
     */
    public void callbackEvent(Exception e, DownloadError code) {
        blockFailed = true;
        if (callback != null) {
            callback.onFailure(e, code);
        }
    }

    /**
     * The outcome arrives only through callback, and the returned value is false on every path. A
     * null file fails at once with PARAMS_ERROR.
     */
    public boolean download(final String url, final File file, final String md5, final CallBack callback) {
        if (file == null) {
            Exception exception = new Exception("the file ==null ");
            DownloadError errorCode = DownloadError.PARAMS_ERROR;
            callback.onFailure(exception, errorCode);
            return false;
        }
        // A HEAD request fetches only the headers; here it is used to learn the content length
        // before the file is split into blocks.
        HttpRpcRequest request = new HttpRpcRequest.Builder()
                .setUrl(url)
                .setMethodAndEntity(HttpMethod.HEAD, null)
                .build();
        client.newRpc(request).enqueue(new HttpRpc.Callback() {
            @Override
            public void onSuccess(HttpRpcResponse response) {
                if (response.isSuccessful()) {
                    try {
                        final long contentLength = response.getEntity().getContentLength();
                        if (contentLength > 0) {
                            DownloadManager.this.callback = callback;
                            // The coordination below sleeps and waits, so it runs on the executor
                            // rather than on the HTTP callback thread.
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Shared state is reset here because the same instance is
                                    // reused across downloads.
                                    blockProgress.clear();
                                    downloadedLength = 0;
                                    blockFailed = false;
                                    //得到原来每个标志存储下载的位置
                                    Map<Integer, Integer> query = SpeechDBUtils.getInstance().getByUrl(context, url);
                                    //计算总共下载的进度
                                    if (!query.isEmpty()) {
                                        //遍历
                                        Iterator<Map.Entry<Integer, Integer>> it = query.entrySet().iterator();
                                        while (it.hasNext()) {
                                            //获取当前遍历的对象
                                            Map.Entry<Integer, Integer> entry = it.next();
                                            //保存到线程安全的HashMap中
                                            blockProgress.put(entry.getKey(), entry.getValue());
                                            //统计文件下载的进度
                                            downloadedLength += entry.getValue();
                                        }
                                    }


                                    long fileLength = contentLength;
                                    long threadNum = tasks.length;
                                    long remainder = fileLength % threadNum;
                                    // Ceiling division over the task count. A 100-byte file gives
                                    // remainder 1 and a block length of 34, so the blocks cover
                                    // 0-33, 34-67 and 68-99, and the last one needs only 32 bytes;
                                    // that is why the completion test below uses the smaller of
                                    // blockLength and the bytes left.
                                    long blockLength = fileLength / threadNum;
                                    if (remainder != 0) {
                                        blockLength++;
                                    }
                                    //记录与任务数不符或文件不存在时，重新开始下载
                                    if (blockProgress.size() != tasks.length || !file.exists()) {
                                        blockProgress.clear();
                                        for (int i = 0; i < tasks.length; i++) {
                                            //初始状态默认为0
                                            blockProgress.put(i, 0);
                                        }
                                        // Restored bytes are dropped from the total because every
                                        // block now starts again from zero.
                                        downloadedLength = 0;
                                    }

                                    //遍历所有的任务（每个任务对应HashMap中的一对）
                                    for (int i = 0; i < tasks.length; i++) {
                                        //得到每个任务已下载的长度
                                        long prority = (Integer) blockProgress.get(i);
                                        //原来每个任务的线程没有完成下载任务的，就去完成下载任务。
                                        if (prority < Math.min(blockLength, fileLength - i * blockLength)) {
                                            //每个任务重开一个线程
                                            tasks[i] = new DownLoadTask(DownloadManager.this, context, url, file, prority, blockLength, i);
                                            //开启任务
                                            executor.submit(tasks[i]);
                                        } else {
                                            //否则当前任务已经完成，进行下一个任务。
                                            tasks[i] = null;
                                        }
                                    }

                                    //保存文件任务信息读HashMap,并存入数据库中
                                    SpeechDBUtils.getInstance().insertData(context, url, blockProgress);

                                    //等待所有任务结束
                                    while (true) {
                                        // This flag becomes true while any task is still running,
                                        // and the loop ends on the first pass that finds none
                                        // running.
                                        boolean finished = false;
                                        //监听下载进度
                                        for (int i = 0; i < tasks.length; i++) {
                                            DownLoadTask task = tasks[i];
                                            if (task != null && !task.isFinished()) {
                                                finished = true;
                                            }
                                        }
                                        // Progress is reported on every pass, including one final
                                        // time after all tasks have ended.
                                        callback.onProgress(contentLength, downloadedLength);
                                        SystemClock.sleep(500);
                                        if (!finished) {
                                            break;
                                        }
                                    }
                                    // The block failure was already reported through
                                    // callbackEvent; returning here keeps the saved progress so
                                    // that a later call can resume.
                                    if (blockFailed) {
                                        return;
                                    }
                                    // Saved progress for this url is removed once waiting ends
                                    // without a block failure, before the MD5 is checked.
                                    SpeechDBUtils.getInstance().delete(context, url);
                                    try {
                                        String realMd5 = ComputerMD5.getFileMD5(file);
                                        // String.equals is case-sensitive, and a null md5 argument
                                        // makes this line throw, which the catch below reports as
                                        // MD5_ERROR.
                                        if (md5.equals(realMd5)) {
                                            callback.onSuccess(file.getAbsolutePath(), md5);
                                        } else {
                                            // A mismatching file is removed, and because its
                                            // progress was already deleted, the next call
                                            // downloads the file from scratch.
                                            file.delete();
                                            Exception exception = new Exception("the file md5 is error");
                                            DownloadError errorCode = DownloadError.MD5_ERROR;
                                            callback.onFailure(exception, errorCode);
                                        }
                                    } catch (Exception e) {
                                        callback.onFailure(e, DownloadError.MD5_ERROR);
                                    }
                                }
                            });
                        } else {
                            // A zero or negative length stops the download here, before any task
                            // starts, and is reported with MD5_ERROR.
                            Exception exception = new Exception("the fileSize < 0 ");
                            DownloadError errorCode = DownloadError.MD5_ERROR;
                            callback.onFailure(exception, errorCode);
                        }
                    } catch (IOException e) {
                    }
                } else {
                    // A non-success HTTP status is reported with the server's reason phrase.
                    Exception exception = new Exception(response.getReason());
                    DownloadError errorCode = DownloadError.HTTP_ERROR;
                    callback.onFailure(exception, errorCode);
                }
            }


            @Override
            public void onFailure(HttpRpcRequest request, IOException e) {
                // The HEAD request failed in transport, before any block task was started.
                DownloadError errorCode = DownloadError.NET_ERROR;
                callback.onFailure(e, errorCode);
            }
        });


        return false;
    }


}
