/*
 * Starts a file download from the app side by handing its parameters to OneDownLoadService, then
 * follows the service's progress, completion, error and stop broadcasts through an inner receiver.
 * download() checks a process-wide list of URLs in flight, requires Wi-Fi, registers the receiver,
 * starts the service and marks the URL. The receiver reports to the DownloadListener, checks the
 * finished file and unregisters itself when the download ends. The listener, comparator, tag and
 * expected MD5 are read from fields when broadcasts arrive, so they should be set before
 * download() is called.
 */
package com.didi.sdk.download.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.download.listener.DownloadListener;
import com.didi.sdk.download.service.OneDownLoadService;
import com.didi.sdk.download.util.DeBugLog;
import com.didi.sdk.download.util.DownloadComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OneDownload {

    /**
     * Holds the same string as the service's update action; the receiver listens only for
     * broadcasts with this action.
     */
    private static String updateAction = "com.didi.sdk.theonedownload.UPDATE";
    private static String stopAction = "com.didi.sdk.theonedownload.stop";
    /**
     * Shared by all instances in the process. A URL stays here from a successful service start
     * until the receiver sees completion, error or stop, so a second download() of the same URL
     * does nothing meanwhile.
     */
    private static List<String> downloadingUrls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Limits retries after a failed file check. With 2, the download runs at most three times:
     * retryCount values 0 and 1 pass the test, and 2 does not.
     */
    private static int maxRetryCount = 2; //失败后重试次数

    Context context;
    DownLoadReceiver receiver;

    String url;
    String saveFolder; //下载后的文件夹路径
    String fileName;
    int threadNum;
    boolean breakPointSupported;
    String expectedMd5;
    ConnectivityManager connectivityManager;
    /**
     * Never reset, so retries are counted over the object's whole life and not per download()
     * call.
     */
    int retryCount = 0;
    DownloadListener listener;
    /**
     * When set, its result replaces the MD5 comparison as the check of the finished file.
     */
    DownloadComparator comparator;
    /** Caller's label for this download. */
    public String tag;


    /**
     * Keeps the application context rather than the one passed in; the thread count sent to the
     * service is always 2.
     */
    public OneDownload(Context context, String url, String saveFolder, String fileName, boolean breakPointSupported) {
        this.context = context.getApplicationContext();
        this.url = url;
        this.saveFolder = saveFolder;
        this.fileName = fileName;
        this.breakPointSupported = breakPointSupported;
        this.threadNum = 2;
        connectivityManager = (ConnectivityManager) SystemUtils.getSystemService(context, Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Returns early, registering nothing, when the URL is already in flight, the network is not
     * Wi-Fi or the parameters are incomplete; only the network cases report through onError.
     */
    public final void download() {
        if (context == null) {
            return;
        }

        //是否重复下载
        if (downloadingUrls.contains(url)) {
            DeBugLog.log("OneDownload", "downLoad()", "不重复下载" + url, null);
            return;
        }

        //判断网络
        try {
            // No active network, or any type other than Wi-Fi, stops the download; an exception
            // from the lookup is reported as its toString().
            NetworkInfo netinfo = SystemUtils.getActiveNetworkInfo(connectivityManager);
            if (netinfo == null || netinfo.getType() != ConnectivityManager.TYPE_WIFI) {
                if (listener != null) {
                    listener.onError("netType is not wifi");
                }
                DeBugLog.log("OneDownload", "downLoad()", "非wifi不下载", null);
                return;
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e.toString());
            }
            return;
        }

        //启动service下载
        Intent downloadService = new Intent(context, OneDownLoadService.class);
        // saveFolder may be empty; only null is rejected.
        if (TextUtils.isEmpty(url) || saveFolder == null || TextUtils.isEmpty(fileName)) {
            DeBugLog.log("OneDownload", "downLoad()", "下载参数错误", null);
            return;
        }
        try {
            // Registering before the service starts means no broadcast from the new download is
            // missed.
            receiver = new DownLoadReceiver();
            context.registerReceiver(receiver, new IntentFilter(updateAction));
            downloadService.putExtra("downloadUrl", url);
            downloadService.putExtra("saveFolder", saveFolder);
            downloadService.putExtra("fileName", fileName);
            downloadService.putExtra("breakPointSupported", breakPointSupported);
            downloadService.putExtra("threadNum", threadNum);
            context.startService(downloadService);
            DeBugLog.log("OneDownload", "downLoad()", "启动service " + tag, null);
            // The URL is marked only after startService returns. On an exception the receiver is
            // unregistered again and the URL stays unmarked, so a later call can try again.
            downloadingUrls.add(url);
        } catch (Exception e) {
            e.printStackTrace();
            if (receiver != null) {
                try {
                    context.unregisterReceiver(receiver);
                } catch (Exception ignored) {
                }
                receiver = null;
            }
            if (listener != null) {
                listener.onError(e.toString());
            }
        }
    }

    /***
     * 设置期望的MD5，下载完成后与文件的MD5进行校验
     *
     * @param expectedMd5 期望的MD5
     */

    public final void setExpectedMd5(String expectedMd5) {
        this.expectedMd5 = expectedMd5;
    }

    /**
     * Receives every update broadcast in the process, including those for other downloads, and
     * acts only on its own URL. One broadcast may carry progress, a finished path, an error or a
     * stop flag, handled in that order.
     */
    class DownLoadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            int downloadedSize = intent.getIntExtra("downloadedSize", -1);
            int totalSize = intent.getIntExtra("totalSize", -1);
            String fileDir = intent.getStringExtra("fileDir");
            String fileMd5 = intent.getStringExtra("fileMd5");
            String error = intent.getStringExtra("error");
            String downloadUrl = intent.getStringExtra("downloadUrl");
            boolean stop = intent.getBooleanExtra("stop", false);

            // url is the outer field; a broadcast without downloadUrl is ignored here too, since
            // equals(null) is false.
            if (!url.equals(downloadUrl)) {
                return;
            }

            // -1 marks an absent extra, so progress is passed on only when both sizes are present.
            if (downloadedSize != -1 && totalSize != -1 && listener != null) {
                listener.onProgress(totalSize, downloadedSize);
            }

            // A non-empty fileDir means the service finished. The URL and receiver are released
            // before the check, so a retry through download() passes the duplicate test and
            // registers a fresh receiver.
            if (!TextUtils.isEmpty(fileDir)) {
                downloadingUrls.remove(url);
                if (OneDownload.this.receiver != null) {
                    context.unregisterReceiver(OneDownload.this.receiver);
                    OneDownload.this.receiver = null;
                }

                boolean checked = false;
                if (comparator != null) {
                    checked = comparator.compare(fileDir);
                } else {
                    //如果有校验值
                    if (!TextUtils.isEmpty(expectedMd5) && !expectedMd5.equals(fileMd5)) {
                        checked = false;
                    } else {
                        checked = true;
                    }
                }
                // A failed file is deleted and reported before any retry, so the listener can get
                // onError several times for one download() call.
                if (!checked) {
                    try {
                        File file = new File(fileDir);
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.onError("File check fails");
                    }
                    if (retryCount++ < OneDownload.maxRetryCount) {
                        download();
                    }
                    return;
                }
                if (listener != null) {
                    listener.onComplete(fileDir, fileMd5);
                }
            }

            // Releases the URL and receiver as completion does, but only reports the service's
            // message and does not retry.
            if (!TextUtils.isEmpty(error)) {
                downloadingUrls.remove(url);
                if (listener != null) {
                    listener.onError(error);
                }
                if (OneDownload.this.receiver != null) {
                    context.unregisterReceiver(OneDownload.this.receiver);
                    OneDownload.this.receiver = null;
                }
            }

            // A stop broadcast only releases state; the listener is not called.
            if (stop) {
                if (OneDownload.this.receiver != null) {
                    context.unregisterReceiver(OneDownload.this.receiver);
                    OneDownload.this.receiver = null;
                }
                downloadingUrls.remove(url);
            }

        }
    }

}
