/*
 * Keeps one shared helper that owns at most one upgrade prompt and one loading dialog, and sends
 * the rest of the SDK's calls to whichever prompt is current. showDialog first closes both
 * dialogs. It then rejects a null response, a finishing Activity and an Application context. After
 * that it tries the configured custom IUpgradeDialog and falls back to the built-in UpgradeDialog
 * when the custom one throws. Progress and install-button updates reach the prompt only while it
 * reports that it is showing.
 */
package com.didichuxing.upgrade.view;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.upgrade.bean.UpdateResponse;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.util.UpLogger;
import com.zenvinia.rider.R;

/**
 * Dialog帮助类
 */
public class DialogHelper {

    /**
     * Current prompt, set by showCustomDialog or showDefaultDialog; removeDialog clears it only
     * after dismissing a prompt that was showing, so a hidden prompt stays referenced until the
     * next call.
     */
    private IUpgradeDialog upgradeDialog = null;
    /**
     * Loading dialog from showRequestDialog; dismissRequestDialog nulls it only if it was showing.
     */
    private Dialog requestDialog = null;

    /**
     * The holder class is initialised on the first call, so the single instance is created lazily
     * and only once under the JVM's class-initialisation rules.
     */
    public static DialogHelper getInstance() {
        return SingleHolder.instance;
    }

    private static class SingleHolder {
        private static DialogHelper instance = new DialogHelper();
    }

    /**
     * 展示更新提示的Dialog
     *
     * @param response 更新数据
     * @param listener 弹窗回调
     */
    public final void showDialog(Context ctx, UpdateResponse response, UpgradeDialog.DialogListener listener) {
        // 防止dialog叠加
        dismissRequestDialog();
        // Both dialogs are closed before any check below, so even a null response or a rejected
        // context leaves nothing on screen.
        removeDialog();

        // 当前无更新数据则直接返回
        if (response == null) {
            return;
        }

        // 判断relativeContext是否合法
        if (ctx instanceof Activity && ((Activity) ctx).isFinishing()) {
            return;
        }
        // Dialog windows need an Activity's window token, which an Application context lacks.
        if (ctx instanceof Application) { // 不能是app的上下文
            UpLogger.info("UpgradeSDK_Dialog", "context is application, can not show a upgradeDialog");
            return;
        }

        /**
         * 判断是否需要先展示自定义的upgradeDialog,不需要或者自定义失败,则展示默认的upgradeDialog
         */
        if (UpgradeConfig.upgradeDialog != null) {
            // showCustomDialog returns false only when it threw; for example, if the custom
            // safeShow throws, a default UpgradeDialog is built instead.
            if (!showCustomDialog(response, listener)) {
                showDefaultDialog(ctx, response, listener);
            }
        } else {
            showDefaultDialog(ctx, response, listener);
        }
    }

    /**
     * 展示自定义的升级弹窗
     */
    private boolean showCustomDialog(UpdateResponse response, UpgradeDialog.DialogListener listener) {
        UpLogger.debug("UpgradeSDK_Dialog", "showCustomDialog");
        try {
            // The object from the config is reused as is, so the same custom instance is
            // reconfigured on every call.
            upgradeDialog = UpgradeConfig.upgradeDialog;

            // 传递响应数据
            upgradeDialog.setUpdateResponse(response);
            // 传递回调逻辑
            upgradeDialog.setDialogListener(listener);
            // 展示弹窗
            upgradeDialog.safeShow();
            // 如果旧包已经下载，显示直接安装按钮
            if (response.apkFile != null) {
                UpLogger.debug("UpgradeSDK_Dialog", "old apk exists, show install btn.");
                // When the response already carries a downloaded APK, the prompt switches straight
                // to the install button using that file's absolute path.
                upgradeDialog.showInstallButton(response.isForce, response.apkFile.getAbsolutePath());
            }
            // True even if safeShow chose not to display anything; only an exception counts as
            // failure.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            UpLogger.debug("UpgradeSDK_Dialog", "showCustomDialog failed :" + e.getMessage());
            // On failure upgradeDialog still refers to the custom object until showDefaultDialog
            // replaces it.
            return false;
        }
    }

    private void showDefaultDialog(Context ctx, UpdateResponse response, UpgradeDialog.DialogListener listener) {
        UpLogger.debug("UpgradeSDK_Dialog", "showDefaultDialog");
        try {
            // A new dialog is built per call; onCreate runs at show time and reads the response,
            // so setUpdateResponse has to come before safeShow.
            upgradeDialog = new UpgradeDialog(ctx);
            // 传递响应数据
            upgradeDialog.setUpdateResponse(response);
            // 传递回调逻辑
            upgradeDialog.setDialogListener(listener);
            // 展示弹窗
            upgradeDialog.safeShow();
            // 如果旧包已经下载，显示直接安装按钮
            if (response.apkFile != null) {
                UpLogger.debug("UpgradeSDK_Dialog", "old apk exists, show install btn.");
                // The views used here are bound in onCreate, so this call has to follow safeShow.
                upgradeDialog.showInstallButton(response.isForce, response.apkFile.getAbsolutePath());
            }
        } catch (Exception e) {
            // Errors are only logged here; there is no further fallback, so no prompt appears.
            UpLogger.debug("UpgradeSDK_Dialog", "showDefaultDialog failed :" + e.getMessage());
        }

    }

    /**
     * 更新进度
     */
    public final void updateProgress(int progress) {
        // Ignored when there is no prompt or it is not showing, e.g. after the user ignored a
        // non-forced update.
        if (upgradeDialog != null && upgradeDialog.isDialogShowing()) {
            upgradeDialog.updateProgress(progress);
        }
    }

    /**
     * 修改安装按钮
     * @param isForceUpgrade 是否强制更新
     * @param apkPath apk存放路径
     */
    public final void showInstallButton(boolean isForceUpgrade, String apkPath) {
        if (upgradeDialog != null && upgradeDialog.isDialogShowing()) {
            upgradeDialog.showInstallButton(isForceUpgrade, apkPath);
        }
    }

    /**
     * 移除Dialog
     */
    public final void removeDialog() {
        if (upgradeDialog != null && upgradeDialog.isDialogShowing()) {

            try {
                upgradeDialog.dismissDialog();
                // Cleared only after dismissDialog returned without throwing.
                upgradeDialog = null;
                UpLogger.info("UpgradeSDK_Dialog", "remove dialog");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 展示进度dialog
     */
    public final void showRequestDialog(Context ctx) {
        // A configured custom loading view supplies the whole Dialog; otherwise a title-less
        // dialog with the SDK's layout is built on ctx.
        if (UpgradeConfig.customLoadingView != null) {
            requestDialog = UpgradeConfig.customLoadingView.createLoadingDialog();
            SystemUtils.showDialog(requestDialog);
        } else {
            requestDialog = new Dialog(ctx);
            requestDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            requestDialog.setContentView(R.layout.layout_mas_request_dialog);
            SystemUtils.showDialog(requestDialog);
        }
    }

    /**
     * 移除进度dialog
     */
    public final void dismissRequestDialog() {
        try {
            // A dialog that is not showing keeps its reference and is not dismissed.
            if (requestDialog != null && requestDialog.isShowing()) {
                requestDialog.dismiss();
                requestDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
