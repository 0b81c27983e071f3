/*
 * Worker thread that takes download requests from a shared blocking queue and streams each
 * request's byte range over HTTP into its file. Each request carries its DownloadInfo record.
 * Progress accumulates in that record, and it is written back through the dao whenever a download
 * stops without completing. Progress, completion, cancellation, errors and interruption are
 * reported through the request's DownloadDelivery. cancel() clears the running flag, which ends
 * the copy loop at its next pass. It also interrupts the thread, which wakes a wait in take().
 */
package com.didichuxing.download.engine.load;

import android.content.Context;

import com.didichuxing.download.engine.Utils;
import com.didichuxing.download.engine.db.DownloadDao;
import com.didichuxing.download.engine.db.DownloadInfo;
import com.didichuxing.upgrade.util.UpLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.util.concurrent.BlockingQueue;

public class DownloadDispatcher extends Thread {

    private BlockingQueue<DownloadRequest> queue;

    private DownloadRequest request;
    private DownloadDelivery delivery;

    private HttpClient.HttpFactory httpFactory;

    private DownloadDao dao;
    private int index;
    private DownloadInfo info;
    /**
     * Only cancel() clears this flag. It is volatile so the worker sees the change at its next
     * loop check.
     */
    private volatile boolean running = true;
    /**
     * Set only when the stream reaches its end. It tells the finally block and the interrupt
     * handler not to save the record, since a finished record may already have been deleted.
     */
    private volatile boolean completed;
    private Context context;

    DownloadDispatcher(BlockingQueue<DownloadRequest> queue, HttpClient.HttpFactory httpFactory, int index,
                       DownloadDao dao, Context context) {
        this.queue = queue;
        this.httpFactory = httpFactory;
        this.index = index;
        this.dao = dao;
        this.context = context;
    }

    @Override
    public void run() {
        while (running) {
            try {
                setName("DownloadDispatcher-Idle");
                // Blocks until a request arrives. An interrupt during this wait lands in the catch
                // below.
                request = queue.take();
                setName("DownloadDispatcher-downloading");
                info = request.getInfo();

                UpLogger.debug("UpgradeSDK_Download", "thread id is " + info.threadId + " 开始工作");
                delivery = request.getDelivery();
                download();
            } catch (InterruptedException e) {
                e.printStackTrace();
                UpLogger.debug("UpgradeSDK_Download", "线程被 " + index + "打断了 completed" + completed);
                //下载被打断 回写缓存
                if (dao != null && !completed && info != null) {
                    dao.update(info);
                }
                if (delivery != null) {
                    delivery.onInterrupted(request);
                }
            }
        }
    }

    /**
     * Opens a GET for the request's byte range, checks the status and length, then copies the
     * body. On every exit the finally block saves an unfinished record and releases the file and
     * the connection.
     */
    private void download() {
        completed = false;
        RandomAccessFile out = null;
        HttpClient client = null;
        client = httpFactory.createClient(request.getUrl(), request.getRangeStart(), request.getRangeEnd());
        try {
            // Passing false asks for a full GET rather than a HEAD probe.
            client.connect(false);
            UpLogger.debug("UpgradeSDK_Download", "剩余下载的大小:" + Utils.formatSize(client.getContentLength()));
            if (!client.isSuccessful()) {
                // 1: 响应状态码错误
                delivery.onError(request, null, 1);
                return;
            }
            if (client.getContentLength() == -1) {
                // 2: 无法获取内容长度
                delivery.onError(request, null, 2);
                return;
            }
            InputStream is = client.getInputStream();
            final File file = request.getFile();
            // Mode rwd makes each content write reach storage synchronously, so bytes counted in
            // progress are on disk.
            out = new RandomAccessFile(file, "rwd");
            // Writing starts at the range's own offset, so the bytes land at their position in the
            // file rather than at its beginning.
            out.seek(request.getRangeStart());
            transfer(out, is);
        } catch (IOException e) {
            e.printStackTrace();
            // 3: 网络或读写异常
            delivery.onError(request, e, 3);
            UpLogger.error("UpgradeSDK_Download", "download --- " + e.getMessage());
        } finally {
            // A failed, cancelled or stopped download keeps its progress in the stored record.
            if (dao != null && !completed) {
                dao.update(info);
            }
            if (out != null) {
                Utils.closeQuietly(out);
            }
            client.disconnect();
        }
    }

    /**
     * Copies in 100 KB chunks until end of stream, cancellation or stop. Before each read it
     * checks connectivity, and a lost network becomes a SocketTimeoutException that download()
     * reports as error 3.
     */
    private void transfer(RandomAccessFile out, InputStream in) throws IOException {
        byte[] buffer = new byte[1024 * 100];
        int length;
        while (running) {
            if (!Utils.isNetworkAvailable(context)) {
                throw new SocketTimeoutException("网络连接失败");
            }
            if (request.isCancelled()) {
                delivery.onCancel();
                UpLogger.debug("UpgradeSDK_Download", "线程 " + info.threadId + " 取消任务");
                return;
            }
            length = in.read(buffer);
            if (length < 0) {
                completed = true;
                UpLogger.debug("UpgradeSDK_Download", "线程 " + info.threadId + " 下载完成" + info);
                if (info.taskId != null) {
                    // Deletes the record only when the counted bytes cover the whole inclusive
                    // range. For example, start 0 and end 999 need progress 1000.
                    if (info.end - info.start + 1 == info.progress) {
                        dao.delete(info);
                    }
                }
                delivery.onComplete(request);
                return;
            }
            out.write(buffer, 0, length);
            // Counts bytes written for this range. This is the value that gets saved and summed by
            // the queue's total size.
            info.progress += length;
            delivery.onProgress();
        }
        UpLogger.debug("UpgradeSDK_Download", "线程被主动停止了 结束文件读取任务");
    }

    /**
     * 中断线程
     */
    final void cancel() {
        // The flag is cleared before interrupting, so the loop in run() exits after handling the
        // interrupt instead of taking another request.
        this.running = false;
        this.interrupt();
        UpLogger.debug("UpgradeSDK_Download", "主动停止线程");
    }

}
