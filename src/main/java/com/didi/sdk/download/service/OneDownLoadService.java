/*
 * Runs downloads in the background: each start command with a new URL builds a Downloader,
 * registers a stop receiver for that URL and queues the work on a two-thread pool. The
 * Downloader's progress, completion and errors go out as update broadcasts keyed by URL, and
 * analytics events are tracked at start, completion and error. The static running count and URL
 * list are shared by the start path, the callbacks and the stop receiver. Whichever path ends a
 * download removes the URL, unregisters its receiver and decrements the count, and the service
 * stops itself when the count reaches zero.
 */
package com.didi.sdk.download.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.download.Downloader;
import com.didi.sdk.download.listener.DownloadListener;
import com.didi.sdk.download.util.DeBugLog;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class OneDownLoadService extends Service{

    public static String updateAction = "com.didi.sdk.theonedownload.UPDATE";
    public static String stopAction = "com.didi.sdk.theonedownload.stop";
    /**
     * Counts downloads accepted but not yet ended; each start adds one and the path that ends the
     * download removes it.
     */
    public static AtomicInteger runningCount = new AtomicInteger(0);
    /**
     * Separate from the client's list; rejects a second start command for a URL still in progress
     * here.
     */
    private static List<String> downloadingUrls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * At most two downloads run at once; later ones wait in the queue but already count as running
     * and already hold their URL.
     */
    ExecutorService executor = Executors.newFixedThreadPool(2);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent is ignored.
        if(intent != null) {

            final String url = intent.getStringExtra("downloadUrl");
            final String saveFolder = intent.getStringExtra("saveFolder");
            final String fileName = intent.getStringExtra("fileName");

            boolean breakPointSupported = intent.getBooleanExtra("breakPointSupported", false);
            int threadNum = intent.getIntExtra("threadNum", 2);


            // Same parameter rule as the client: saveFolder may be empty but not null.
            if (TextUtils.isEmpty(url) || saveFolder == null || TextUtils.isEmpty(fileName)) {
                DeBugLog.log("OneDownLoadService", "onStartCommand()", "参数错误", null);
                return 2;
            }

            if (downloadingUrls.contains(url)) {
                DeBugLog.log("OneDownLoadService", "onStartCommand()", "不重复下载" + url, null);
                return Service.START_NOT_STICKY;
            }

            // Count and URL are claimed on this thread before queuing, so a duplicate command
            // arriving while the task still waits is rejected.
            runningCount.addAndGet(1);
            downloadingUrls.add(url);
            final Downloader downloader = new Downloader(OneDownLoadService.this, url, new File(saveFolder), fileName, threadNum, breakPointSupported);
            final StopDownReceiver receiver = new StopDownReceiver(url, downloader);
            // One receiver per download under the stop action; the registered flag lets
            // releaseReceiver unregister it only once.
            OneDownLoadService.this.registerReceiver(receiver, new IntentFilter(stopAction));
            receiver.setRegistered(true);
            DeBugLog.log("OneDownLoadService", "onStartCommand()", "加入下载队列" + url, downloader.toString());
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The start event is best-effort: a failure to read the network or to
                        // track is printed, and the download still runs.
                        Context context = getBaseContext();
                        ConnectivityManager connectivityManager = (ConnectivityManager) SystemUtils
                                .getSystemService(context, Context.CONNECTIVITY_SERVICE);
                        NetworkInfo netinfo = SystemUtils.getActiveNetworkInfo(connectivityManager);
                        HashMap<String, Object> param = new HashMap<>();
                        param.put("url", url);
                        if (netinfo != null) {
                            param.put("netType", netinfo.getType());
                        }
                        OmegaSDK.trackEvent("onr_start_download", param);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        downloader.download(new DownloadListener() {
                            @Override
                            public void onProgress(int totalSize, int downloadedSize) {
                                // Every callback broadcast carries the URL so client receivers can
                                // filter by it.
                                Intent update = new Intent(updateAction);
                                update.putExtra("downloadUrl", url);
                                update.putExtra("downloadedSize", downloadedSize);
                                update.putExtra("totalSize", totalSize);
                                sendBroadcast(update);
                            }

                            @Override
                            public void onComplete(String path, String checkSum) {
                                Intent update = new Intent(updateAction);
                                update.putExtra("downloadUrl", url);
                                update.putExtra("fileDir", path);
                                update.putExtra("fileMd5", checkSum);
                                sendBroadcast(update);
                                // Releases the stop receiver, the URL and one slot of the running
                                // count before tracking the event.
                                releaseReceiver(receiver);
                                downloadingUrls.remove(url);
                                // For example, with two downloads running, the first to finish
                                // leaves 1 and the service keeps going; the second leaves 0 and
                                // stops the service.
                                int currentCount = runningCount.addAndGet(-1);
                                if (currentCount == 0) {
                                    // 关闭service
                                    Intent intentService = new Intent(OneDownLoadService.this.getApplicationContext(), OneDownLoadService.class);
                                    OneDownLoadService.this.stopService(intentService);
                                }

                                try {
                                    Context context = getBaseContext();
                                    ConnectivityManager connectivityManager = (ConnectivityManager) SystemUtils
                                            .getSystemService(context, Context.CONNECTIVITY_SERVICE);
                                    NetworkInfo netinfo = SystemUtils.getActiveNetworkInfo(connectivityManager);
                                    HashMap<String, Object> param = new HashMap<>();
                                    param.put("url", url);
                                    if (netinfo != null) {
                                        param.put("netType", netinfo.getType());
                                    }
                                    OmegaSDK.trackEvent("one_complete_download", param);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String log) {
                                // Errors get the same cleanup as completion, and the Downloader's
                                // message is sent as the error extra.
                                Intent update = new Intent(updateAction);
                                update.putExtra("downloadUrl", url);
                                update.putExtra("error", log);
                                sendBroadcast(update);
                                releaseReceiver(receiver);
                                downloadingUrls.remove(url);
                                int currentCount = runningCount.addAndGet(-1);
                                if (currentCount == 0) {
                                    // 关闭service
                                    Intent intentService = new Intent(OneDownLoadService.this.getApplicationContext(), OneDownLoadService.class);
                                    OneDownLoadService.this.stopService(intentService);
                                }

                                try {
                                    HashMap<String, Object> param = new HashMap<>();
                                    param.put("url", url);
                                    param.put("error", log);
                                    OmegaSDK.trackEvent("one_wrong_download", param);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // remove returns false when a callback already cleaned up this URL, so an
                        // exception thrown after onComplete or onError does not release again.
                        if (downloadingUrls.remove(url)) {
                            releaseReceiver(receiver);
                            if (runningCount.addAndGet(-1) == 0) {
                                // 关闭service
                                OneDownLoadService.this.stopService(new Intent(OneDownLoadService.this.getApplicationContext(), OneDownLoadService.class));
                            }
                        }
                    }
                }
            });
        }
        return Service.START_NOT_STICKY;
    }

    /**
     * Unregistering a receiver that is not registered throws; the flag and the catch let several
     * paths call this without harm.
     */
    public final void releaseReceiver(StopDownReceiver receiver) {
        try {
            if (receiver != null && receiver.isRegistered()) {
                unregisterReceiver(receiver);
                receiver.setRegistered(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // shutdown lets queued and running tasks finish but accepts no new ones.
        super.onDestroy();
        executor.shutdown();
    }

    /**
     * Stops one download when a stop broadcast names its URL; other URLs and broadcasts without a
     * URL are ignored.
     */
    class StopDownReceiver extends BroadcastReceiver {

        private String url;
        private Downloader downloader;
        /**
         * Atomic because release can happen on a pool thread (callbacks, catch block) or in
         * onReceive.
         */
        private AtomicBoolean registered = new AtomicBoolean(false);

        public StopDownReceiver(String url, Downloader downloader) {
            this.url = url;
            this.downloader = downloader;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            String stopUrl = intent.getStringExtra("downloadUrl");
            if (TextUtils.isEmpty(stopUrl) || !stopUrl.equals(url) || downloader == null) {
                return;
            }

            // Cleanup mirrors the completion path. The broadcast with stop=true at the end tells
            // the client to release its own side.
            downloader.stop();
            downloadingUrls.remove(url);
            releaseReceiver(this);

            int currentCount = runningCount.addAndGet(-1);
            if (currentCount == 0) {
                // 关闭service
                Intent intentService = new Intent(OneDownLoadService.this.getApplicationContext(), OneDownLoadService.class);
                OneDownLoadService.this.stopService(intentService);
            }

            Intent update = new Intent(updateAction);
            update.putExtra("downloadUrl", url);
            update.putExtra("stop", true);
            OneDownLoadService.this.sendBroadcast(update);

        }

        public final boolean isRegistered() {
            return registered.get();
        }

        public final void setRegistered(boolean registered) {
            this.registered.set(registered);
        }
    }

}
