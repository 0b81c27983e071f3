/*
 * Drives an app self-update: it decides whether to check, asks the server, shows the upgrade
 * dialog, downloads the package and reports each stage as tracking events. checkUpgrade (delayed,
 * automatic) and checkUpgradeNow (immediate, user-triggered) both lead to initUpgrade. initUpgrade
 * fetches CubeRequester settings, then requestUpgrade sends the version request and hands the
 * response to upgradeCallback.onCheckResult. Confirming in the dialog starts
 * UpgradeDownloadManager with the same callback, whose methods drive progress, retries, failures
 * and the install prompt. The singleton's fields carry state between these steps: the context, the
 * last response's ids, the download entity, the retry count and the initializing flag that blocks
 * overlapping checks.
 */
package com.didichuxing.upgrade.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.download.engine.load.FileProvider;
import com.didichuxing.upgrade.bean.DownloadEntity;
import com.didichuxing.upgrade.bean.UpdateResponse;
import com.didichuxing.upgrade.common.ParameterHelper;
import com.didichuxing.upgrade.common.UpgradeSpManager;
import com.didichuxing.upgrade.notify.NotificationHelper;
import com.didichuxing.upgrade.report.OmegaHelper;
import com.didichuxing.upgrade.request.CubeRequester;
import com.didichuxing.upgrade.request.UpgradeRequester;
import com.didichuxing.upgrade.util.GoogleUtils;
import com.didichuxing.upgrade.util.NetworkUtil;
import com.didichuxing.upgrade.util.SystemUtil;
import com.didichuxing.upgrade.util.ToastUtil;
import com.didichuxing.upgrade.util.UpLogger;
import com.didichuxing.upgrade.util.Utils;
import com.didichuxing.upgrade.view.DialogHelper;
import com.didichuxing.upgrade.view.IUpgradeDialog;
import com.didichuxing.upgrade.view.UpgradeDialog;
import com.zenvinia.rider.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpgradeSDK {

    /**
     * Lazily created by getInstance and shared by every caller.
     */
    private static UpgradeSDK instance;

    /**
     * Set by initUpgrade and null until the first check runs, which is why the callbacks test it
     * before use.
     */
    private Context context;

    /**
     * taskId, versionId and updateType are copied from the last accepted response in
     * onCheckResult. They are then reused by every later event and by the values stored after a
     * successful download.
     */
    private int taskId;

    private int versionId;

    private int updateType;

    /**
     * Built when the user confirms, and kept so a retry in onError can restart the same download.
     */
    private DownloadEntity downloadEntity;

    /**
     * Main-thread handler; download retries are posted here after a delay.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set in onStart and subtracted from the current time to give time_long in the success and
     * failure reports.
     */
    private long downloadStartTime;

    /**
     * Copied from the response. When true, or in debug mode, the dialog stays open for progress
     * and the install button, and ignoring records no time.
     */
    private boolean forceUpdate = false;

    /**
     * Shared base parameters (task, version, update type) filled in onCheckResult. Reports that
     * add keys first copy it into a new map, so the shared map keeps only these three.
     */
    private Map<String, Object> omegaParams = new HashMap<>();

    /**
     * Raw URL from the response, passed to SystemUtil.resolveIpFromHost for the download reports.
     */
    private String downloadUrl;

    /**
     * Makes initComponents run its setup only once per instance.
     */
    private boolean initialized = false;

    /**
     * True from initUpgrade until the check ends by cube failure, interval not elapsed, or request
     * success or failure. While it is true, new checkUpgrade and checkUpgradeNow calls return
     * early.
     */
    private boolean initializing = false;

    /**
     * Counts download failures. It goes back to 0 when a failure is finally reported or a
     * download succeeds.
     */
    private int retryCount = 0;

    /**
     * Receives the upgrade dialog's button and visibility events.
     */
    private UpgradeDialog.DialogListener dialogListener = new UpgradeDialog.DialogListener() {
        @Override
        public void onUpgrade(UpdateResponse response) {
            if (response == null) {
                return;
            }

            downloadEntity = DownloadEntity.fromUpdateResponse(response);
            UpLogger.log("UpgradeSDK", "click confirm : file url = " + downloadEntity.downloadUrl);
            Map<String, Object> params = new HashMap<>();
            params.put("task_id", taskId);
            params.put("version_id", versionId);
            params.put("update_type", updateType);
            // download_type reports 1 for a non-full download and 2 for a full one.
            params.put("download_type", !downloadEntity.isFullUpdate ? 1 : 2);
            OmegaHelper.getInstance().trackEvent("appupdate_alert_update_ck", params);

            downloadUrl = response.downloadUrl;
            // A market URL opens the app store and returns, so no local download, notification or
            // progress follows.
            if (GoogleUtils.isMarketUrl(response.downloadUrl)) {
                GoogleUtils.openAppStore(context, response.downloadUrl, true);
                return;
            } else if (!(response.forceUpdate || UpgradeConfig.debugEnabled)) {
                //非强更 - 更新弹窗点击更新，消失dialog
                DialogHelper.getInstance().removeDialog();
            }

            // The dialog may already be removed at this point, but without a context the download
            // cannot start.
            if (context == null) {
                SystemUtils.log(6, "UpgradeSDK", "context is null  download failed", null);
                return;
            }

            NotificationHelper.getInstance().showDownloadNotification(context);
            // callback receives every progress, error and completion event of this download.
            UpgradeDownloadManager.getInstance().startDownload(context, downloadEntity, callback);
            ToastUtil.getInstance().showToast(context, context.getString(R.string.click_to_download));
        }

        @Override
        public void onIgnore() {
            //用户忽略了更新
            DialogHelper.getInstance().removeDialog();

            UpLogger.log("UpgradeSDK", "click ignore");
            OmegaHelper.getInstance().trackEvent("appupdate_alert_ignore_ck", omegaParams);

            // For a force update nothing is recorded, so ignoring does not restart the interval
            // wait that isIntervalElapsed checks.
            if (!forceUpdate) {
                //记录
                long showDialogTime = System.currentTimeMillis();
                UpLogger.log("UpgradeSDK", "set show dialog time = " + showDialogTime);
                // isIntervalElapsed reads this key to hold back automatic checks until the server
                // interval has passed.
                UpgradeSpManager.getInstance(context).putLong("key_update_interval", showDialogTime);
            }
        }

        @Override
        public void onHide() {
            UpLogger.log("UpgradeSDK", "dialog dismiss");
        }

        @Override
        public void onShow() {
            UpLogger.log("UpgradeSDK", "dialog show");
            OmegaHelper.getInstance().trackEvent("appupdate_alert_sw", omegaParams);
            // For update type 2 the current SystemUtil.getSecInfoF() value is saved;
            // shouldShowDialog later compares against it to avoid showing the dialog again on
            // automatic checks.
            if (updateType == 2) {
                UpgradeSpManager.getInstance(context).putString("key_last_version", SystemUtil.getSecInfoF());
            }
        }
    };

    private IUpgradeCallback upgradeCallback = new IUpgradeCallback() {
        @Override
        public void onCheckResult(boolean isUserClick, UpdateResponse response) {
            UpLogger.log("UpgradeSDK", "onRequestSuccess ");
            // Checked again here because this is the only filter for automatic checks;
            // requestUpgrade filters only user clicks before calling in.
            if (isNeedUpgrade(response, isUserClick)) {
                // These values are kept so the dialog, download and report handlers that follow
                // all use the ids of this response.
                forceUpdate = response.forceUpdate;
                taskId = response.taskId;
                versionId = response.versionId;
                updateType = response.updateType;
                omegaParams.put("task_id", taskId);
                omegaParams.put("version_id", versionId);
                omegaParams.put("update_type", updateType);

                OmegaHelper.getInstance().trackEvent("appupdate_request_need_update", omegaParams);
                if (context != null) {
                    DialogHelper.getInstance().showDialog(context, response, dialogListener);
                }
            } else {
                UpLogger.log("UpgradeSDK", "当前已是最新版本，无需升级");
            }
        }

        @Override
        public void onStatus(int i) {
            UpLogger.log("UpgradeSDK", "onRequestFailed errorCode = " + i);
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("error_code", i);
            OmegaHelper.getInstance().trackEvent("appupdate_request_fail", paramsMap);
        }

        @Override
        public void onStart() {
            UpLogger.log("UpgradeSDK", "onDownloadStart ");
            // Resets dialog and notification progress to 0 before the first real progress value
            // arrives.
            onProgress(0);
            downloadStartTime = System.currentTimeMillis();
        }

        @Override
        public void onProgress(int i) {
            // The dialog shows progress only when it was kept open, that is for force updates or
            // debug mode.
            if (forceUpdate || UpgradeConfig.debugEnabled) {
                DialogHelper.getInstance().updateProgress(i);
            }

            if (context == null) {
                return;
            }
            NotificationHelper.getInstance().updateProgressNotification(context, i);
        }

        @Override
        public void onFinish() {
            UpLogger.log("UpgradeSDK", "onDownloadSuccess ");
            retryCount = 0;
            // Reporting runs on a new thread so the calling thread is not held. params copies
            // omegaParams so the added keys stay out of the shared map.
            new Thread("UpgradeSDK-report") {
                @Override
                public void run() {
                    Map<String, Object> params = new HashMap<>();
                    params.putAll(omegaParams);
                    params.put("time_long", System.currentTimeMillis() - downloadStartTime);
                    if (context != null) {
                        params.put("network", NetworkUtil.getNetworkType());
                        params.put("operator", NetworkUtil.getOperator(context.getApplicationContext()));
                    }
                    params.put("ip", SystemUtil.resolveIpFromHost(downloadUrl));
                    OmegaHelper.getInstance().trackEvent("appupdate_download_success", params);
                }
            }.start();
        }

        @Override
        public void onError(int errorCode, final String reason) {
            // retryCount is incremented before the comparison. With UpgradeConfig.mode = 2, the
            // first and second failures retry and the third is reported. Code 4 is reported at
            // once and shows the not-enough-space toast.
            if (++retryCount > UpgradeConfig.mode || errorCode == 4) {
                //超过重试次数或者属于空间异常、异常情况
                UpLogger.log("UpgradeSDK", "onDownloadFailed errorCode = " + errorCode + "  error reason = " + reason);
                if (context != null) {
                    if (errorCode == 4) {
                        ToastUtil.getInstance().showToast(context, context.getString(R.string.space_not_enough));
                    }
                    NotificationHelper.getInstance().cancelNotification(context);
                }

                // The dialog is closed here even for a force update.
                DialogHelper.getInstance().removeDialog();
                // Resetting lets the next download start with a fresh retry count.
                retryCount = 0;

                Map<String, Object> params = new HashMap<>();
                params.put("error_code", errorCode);
                params.put("version_id", versionId);
                params.put("task_id", taskId);
                params.put("update_type", updateType);
                params.put("error_reason", reason);
                if (UpgradeConfig.uidGetter != null) {
                    params.put("uid", UpgradeConfig.uidGetter.getUid());
                }
                params.put("time_long", System.currentTimeMillis() - downloadStartTime);
                if (context != null) {
                    params.put("network", NetworkUtil.getNetworkType());
                    params.put("operator", NetworkUtil.getOperator(context.getApplicationContext()));
                }
                params.put("ip", SystemUtil.resolveIpFromHost(downloadUrl));
                OmegaHelper.getInstance().trackEvent("appupdate_download_fail", params);
            } else {
                UpLogger.log("UpgradeSDK", "onRetry ---  retry times = " + retryCount);

                //从头开始下载
                if (downloadEntity != null) {
                    UpLogger.log("UpgradeSDK", "start retry . errorCode = " + errorCode + "  error reason = " + reason);
                    // 3000ms延时，重试操作异步进行
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (context != null) {
                                UpgradeDownloadManager.getInstance().startDownload(context, downloadEntity, callback);
                            }

                            Map<String, Object> params = new HashMap<>();
                            params.putAll(omegaParams);
                            params.put("retry_reason", reason);
                            // retry_times is the count read when the delayed task runs, not when
                            // it was posted.
                            params.put("retry_times", retryCount);
                            if (UpgradeConfig.uidGetter != null) {
                                params.put("uid", UpgradeConfig.uidGetter.getUid());
                            }
                            OmegaHelper.getInstance().trackEvent("appupdate_download_retry", params);
                        }
                    }, 300 * 10L);
                } else {
                    // Without an entity there is nothing to restart. The recursive call counts
                    // another failure, so repeated calls end in the failure report once retryCount
                    // exceeds UpgradeConfig.mode.
                    onError(1, "retry but the entity is null.");
                }
            }
        }

        @Override
        public void onVerifyStart() {
            UpLogger.log("UpgradeSDK", "onPatchStart ");
        }

        @Override
        public void onVerifyFailed(int errorCode) {
            UpLogger.log("UpgradeSDK", "onPatchFailed errorCode = " + errorCode);
            if (context != null) {
                NotificationHelper.getInstance().cancelNotification(context);
            }

            // A verification failure ends the flow without any retry, unlike onError.
            DialogHelper.getInstance().removeDialog();

            Map<String, Object> params = new HashMap<>();
            params.put("error_code", errorCode);
            String reason;
            // Codes 6 and 7 share one reason; an unlisted code such as 3 gives "onPatchFailed
            // errorCode = 3".
            switch (errorCode) {
                case 6:
                case 7:
                    reason = "md5校验失败！";
                    break;
                case 9:
                    reason = "文件目录创建失败";
                    break;
                case 4:
                    reason = "apk 重新命名失败";
                    break;
                case 5:
                    reason = "没有足够的存储空间";
                    break;
                default:
                    reason = "onPatchFailed errorCode = " + errorCode;
                    break;
            }
            params.put("error_reason", reason);
            params.put("version_id", versionId);
            params.put("task_id", taskId);
            params.put("update_type", updateType);
            OmegaHelper.getInstance().trackEvent("appupdate_patch_fail", params);
        }

        @Override
        public void onDownloadSuccess(File file) {
            String filePath = file.getAbsolutePath();
            UpLogger.log("UpgradeSDK", "onPatchSuccess file = " + filePath);
            if (context != null) {
                NotificationHelper.getInstance().cancelNotification(context);
                NotificationHelper.getInstance().showInstallNotification(context, filePath);
            }

            //强更或者测试环境不消失dialog
            if (forceUpdate || UpgradeConfig.debugEnabled) {
                // The dialog stays and switches to an install button for the downloaded file.
                DialogHelper.getInstance().showInstallButton(forceUpdate, filePath);
            } else {
                DialogHelper.getInstance().removeDialog();
            }

            if (context != null) {
                // reportFirstStart reads these values on a later automatic start to report that
                // the updated app was launched.
                UpgradeSpManager.getInstance(context).putInt("key_task_id", taskId);
                UpgradeSpManager.getInstance(context).putInt("key_version_id", versionId);
                UpgradeSpManager.getInstance(context).putInt("key_update_type", updateType);
                UpgradeSpManager.getInstance(context).putInt("key_app_version", SystemUtil.getSecInfoG());
            }
        }
    };

    /**
     * Must stay below upgradeCallback because field initializers run in source order. The request
     * handlers and the download manager all call through this field.
     */
    private IUpgradeCallback callback = upgradeCallback;

    private UpgradeSDK() {}

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static UpgradeSDK getInstance() {
        if (instance == null) {
            instance = new UpgradeSDK();
        }
        return instance;
    }

    /**
     * Stores the context and runs one-time setup, and on automatic checks first reports a
     * completed update. It then marks a check as running and fetches cube settings, whose interval
     * feeds requestUpgrade.
     */
    final void initUpgrade(final Context context, final boolean isUserClick) {
        this.context = context;
        initComponents(context);
        if (!isUserClick) {
            reportFirstStart();
        }
        initializing = true;

        // On success only the server interval is passed on; repeatCount is not used here.
        CubeRequester.request(context, new CubeRequester.CubeCallback() {
            @Override
            public void onSuccess(int repeatCount, int interval) {
                requestUpgrade(context, interval, isUserClick);
            }

            @Override
            public void onFailed(int code) {
                UpLogger.log("UpgradeSDK", "request cube failed. errorCode = " + code);
                initializing = false;

                //点击检查更新，不管什么问题，都给用户反馈
                if (isUserClick) {
                    // Posted to the main handler because dismissing the request dialog and showing
                    // a toast are UI work.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.getInstance().dismissRequestDialog();
                            ToastUtil.getInstance().showToast(context, context.getString(R.string.no_need_upgrade_tips));
                        }
                    });
                }
            }
        });
    }

    /**
     * 检查更新
     * 异步线程请求更新
     */
    public final void checkUpgrade(final Context context, long delay) {
        // A check already in progress turns this call into a no-op.
        if (initializing) {
            UpLogger.log("UpgradeSDK", "initializing --- ");
            return;
        }

        initComponents(context);

        final Handler handler = new Handler(Looper.getMainLooper());
        // initUpgrade runs on the main thread after delay milliseconds, always as an automatic
        // check.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initUpgrade(context, false);
            }
        }, delay);
    }

    /**
     * 立刻检测升级
     *
     * @param enableRequestDialog 是否显示请求dialog
     */
    public final void checkUpgradeNow(final Context context, boolean enableRequestDialog) {
        // While a download runs, only a toast is shown and initializing is cleared.
        if (UpgradeDownloadManager.getInstance().isDownloading()) {
            ToastUtil.getInstance().showToast(context, context.getString(R.string.downloading_tips));
            initializing = false;
            return;
        }

        if (initializing) {
            return;
        }

        // The request dialog is dismissed later by requestUpgrade's handlers or by the cube
        // failure handler.
        if (enableRequestDialog) {
            DialogHelper.getInstance().showRequestDialog(context);
        }

        initComponents(context);

        final Handler handler = new Handler(Looper.getMainLooper());
        // isUserClick = true makes requestUpgrade skip the interval wait and show a toast when no
        // update is found.
        handler.post(new Runnable() {
            @Override
            public void run() {
                initUpgrade(context, true);
            }
        });
    }

    private void reportFirstStart() {
        // Reads the ids saved in onDownloadSuccess; each defaults to 0 when nothing was saved.
        int taskId = UpgradeSpManager.getInstance(context).getInt("key_task_id", 0);
        int versionId = UpgradeSpManager.getInstance(context).getInt("key_version_id", 0);
        int updateType = UpgradeSpManager.getInstance(context).getInt("key_update_type", 0);
        int localVersion = UpgradeSpManager.getInstance(context).getInt("key_app_version", 0);
        int newVersion = SystemUtil.getSecInfoG();
        // Example: non-zero ids, a stored key_app_version of 100 and getSecInfoG() now 101 produce
        // one report. The keys are then reset and 101 is stored, so the next start sees no change.
        if (taskId != 0 && versionId != 0 && localVersion < newVersion) {
            Map<String, Object> params = new HashMap<>();
            params.put("version_id", versionId);
            params.put("task_id", taskId);
            params.put("update_type", updateType);
            OmegaHelper.getInstance().trackEvent("appupdate_init_first_start", params);

            //重置，避免重复上报
            UpgradeSpManager.getInstance(context).putInt("key_task_id", 0);
            UpgradeSpManager.getInstance(context).putInt("key_version_id", 0);
            UpgradeSpManager.getInstance(context).putInt("key_update_type", 0);
            UpgradeSpManager.getInstance(context).putInt("key_app_version", newVersion);
        }
    }

    /**
     * businessId的获取
     *
     * @param getter
     */
    public final void setBusinessIdGetter(UpgradeConfig.IGetBusinessId getter) {
        // Stored in a static UpgradeConfig field, so it is global and used by every later request.
        UpgradeConfig.businessIdGetter = getter;
    }

    /**
     * 设置NotifyParams参数
     *
     * @param getter
     */
    public final void setNotifyParams(UpgradeConfig.IGetNotifyParams getter) {
        UpgradeConfig.notifyParams = getter;
    }

    /**
     * 设置升级弹窗样式
     *
     * @param upgradeDialog
     */
    public final void setUpgradeDialog(IUpgradeDialog upgradeDialog) {
        UpgradeConfig.upgradeDialog = upgradeDialog;
    }

    /**
     * 域名的获取
     *
     * @param host
     */
    public final void setHost(String host) {
        UpgradeConfig.host = host;
    }

    /**
     * latitude的获取
     *
     * @param latitudeGetter
     */
    public final void setLatitudeGetter(UpgradeConfig.IGetLatitude latitudeGetter) {
        UpgradeConfig.latitudeGetter = latitudeGetter;
    }

    /**
     * longitude的获取
     *
     * @param longitudeGetter
     */
    public final void setLongitudeGetter(UpgradeConfig.IGetLongitude longitudeGetter) {
        UpgradeConfig.longitudeGetter = longitudeGetter;
    }

    /**
     * cityId的获取
     *
     * @param cityIdGetter
     */
    public final void setCityIdGetter(UpgradeConfig.IGetCityId cityIdGetter) {
        UpgradeConfig.cityIdGetter = cityIdGetter;
    }

    /**
     * language的获取
     *
     * @param languageGetter
     */
    public final void setLanguageGetter(UpgradeConfig.IGetLanguage languageGetter) {
        UpgradeConfig.languageGetter = languageGetter;
    }

    /**
     * phone的获取
     *
     * @param getter
     */
    public final void setPhoneGetter(UpgradeConfig.IGetPhone getter) {
        UpgradeConfig.phoneGetter = getter;
    }

    /**
     * token的获取
     *
     * @param getter
     */
    public final void setDidiTokenGetter(UpgradeConfig.IGetDidiToken getter) {
        UpgradeConfig.didiTokenGetter = getter;
    }

    /**
     * uid的获取
     *
     * @param getter
     */
    public final void setUidGetter(UpgradeConfig.IGetUid getter) {
        UpgradeConfig.uidGetter = getter;
    }

    /**
     * 应用名称的获取
     *
     * @param getter
     */
    public final void setBusinessNameGetter(UpgradeConfig.IGetBusinessName getter) {
        UpgradeConfig.businessNameGetter = getter;
    }

    /**
     * 额外参数的设置
     *
     * @param params
     */
    public final void setExtraParams(Map<String, String> params) {
        // The map reference itself is stored as UpgradeConfig.customHeaders.
        UpgradeConfig.customHeaders = params;
    }

    /**
     * 设置渠道号
     * */
    public final void setChannel(String channel) {
        // The channel is kept in UpgradeConfig.appName.
        UpgradeConfig.appName = channel;
    }

    /**
     * initialized is set before the setup calls, so later calls never repeat the setup, even if it
     * threw; SystemUtil gets the application context.
     */
    private void initComponents(Context context) {
        if (initialized) {
            return;
        }

        initialized = true;
        SystemUtil.init(context.getApplicationContext());
        FileProvider.getInstance().initDirectory(context);
    }

    private void requestUpgrade(final Context context, int interval, final boolean isUserClick) {
        // A user click skips the interval wait. For automatic checks the flag is cleared here
        // because no request follows.
        if (!isUserClick && !isIntervalElapsed(interval)) {
            initializing = false;
            return;
        }

        ParameterHelper.getInstance().initParams(context);
        Map<String, String> params = ParameterHelper.getInstance().getParams();
        // The requester gets its own copy of the shared parameter map.
        UpgradeRequester requester = new UpgradeRequester(new HashMap<>(params), new UpgradeRequester.RequestCallback() {
            @Override
            public void onSuccess(UpdateResponse response) {
                initializing = false;
                DialogHelper.getInstance().dismissRequestDialog();

                // The space check blocks only responses without patchInfo, including a null
                // response. A response with patchInfo goes on even when space is low.
                if (!Utils.hasEnoughSpace(104857600L) && (response == null || response.patchInfo == null)) {
                    ToastUtil.getInstance().showToast(context, context.getString(R.string.space_not_enough));
                    return;
                }

                // For a user click an unusable response ends with a toast here; automatic checks
                // go on to onCheckResult, which filters them.
                if (isUserClick && !isNeedUpgrade(response, isUserClick)) {
                    //点击检查更新 给提示
                    ToastUtil.getInstance().showToast(context, context.getString(R.string.no_need_upgrade_tips));
                    return;
                }

                callback.onCheckResult(isUserClick, response);
            }

            @Override
            public void onFailure(int code) {
                // The failure code goes to onStatus for reporting before the flag and the request
                // dialog are reset.
                callback.onStatus(code);
                initializing = false;
                DialogHelper.getInstance().dismissRequestDialog();
                //点击检查更新，不管什么问题，都给用户反馈
                if (isUserClick) {
                    ToastUtil.getInstance().showToast(context, context.getString(R.string.no_need_upgrade_tips));
                }
            }
        });
        requester.execute();

        // Tracked right after execute returns, whatever the outcome of the request.
        OmegaHelper.getInstance().trackEvent("appupdate_request_start");
    }

    /**
     * 检测时间间隔是否满足
     *
     * @param interval 服务端下发的间隔（秒）
     * @return true 满足 false 不满足
     */
    private boolean isIntervalElapsed(int interval) {
        // A zero or negative interval falls back to 21600 seconds, that is 21,600,000 ms.
        if (interval <= 0) {
            interval = 21600;
        }

        long intervalMillis = interval * 1000L;
        long lastShowTime = UpgradeSpManager.getInstance(context).getLong("key_update_interval", 0L);
        UpLogger.log("UpgradeSDK", "last show dialog time = " + lastShowTime);
        // Example: with interval 21600 and an ignore stored 2 hours ago, localInterval is
        // 7,200,000 ms, which is below 21,600,000, so the result is false. With no stored time,
        // lastShowTime is 0 and the difference is the current epoch time, so the result is true.
        long localInterval = System.currentTimeMillis() - lastShowTime;
        boolean isIntervalElapsed = localInterval >= intervalMillis;
        if (!isIntervalElapsed) {
            UpLogger.log("UpgradeSDK", "not enough interval time. local interval = "
                    + localInterval + "  server interval = " + intervalMillis);
        }

        return isIntervalElapsed;
    }

    private boolean isNeedUpgrade(UpdateResponse response, boolean isUserClick) {
        // True only for a non-null response that has hasUpdate, at least one of downloadUrl or
        // backupUrl, and non-empty fileName, md5, sha256 and packageName. shouldShowDialog must
        // also allow the dialog.
        return response != null && response.hasUpdate
                && !(TextUtils.isEmpty(response.downloadUrl) && TextUtils.isEmpty(response.backupUrl))
                && !TextUtils.isEmpty(response.fileName)
                && !TextUtils.isEmpty(response.md5)
                && !TextUtils.isEmpty(response.sha256)
                && !TextUtils.isEmpty(response.packageName)
                && shouldShowDialog(isUserClick, response.updateType);
    }

    /**
     * 灰度升级时，当前版本已展示过升级弹窗则不再展示
     */
    private boolean shouldShowDialog(boolean isUserClick, int updateType) {
        if (isUserClick) {
            return true;
        }

        // For update type 2, an automatic check is skipped when onShow already stored the current
        // SystemUtil.getSecInfoF() value. Any other type, or a null context, still shows the
        // dialog.
        if (updateType == 2 && context != null) {
            String lastVersion = UpgradeSpManager.getInstance(context).getString("key_last_version", "");
            if (lastVersion.equals(SystemUtil.getSecInfoF())) {
                UpLogger.log("UpgradeSDK", "The current version has show upgrade dialog in grey-upgrade mode.");
                return false;
            } else {
                return true;
            }
        }

        return true;
    }
}
