package com.didichuxing.upgrade.view;

import com.didichuxing.upgrade.bean.UpdateResponse;

/**
 * 自定义升级提示View
 */
public interface IUpgradeDialog {

    /**
     * 安全展示弹窗
     */
    void safeShow();

    /**
     * 是否正在展示
     */
    boolean isDialogShowing();

    /**
     * 销毁dialog
     */
    void dismissDialog();


    /**
     * 更新进度的接口
     *
     * @param progress 进度位置
     */
    void updateProgress(int progress);

    /**
     * 展示立即安装按钮
     *
     * @param isForceUpgrade 是否强制更新
     * @param apkPath apk存放路径
     */
    void showInstallButton(boolean isForceUpgrade, String apkPath);


    /**
     * 设置数据
     */
    void setUpdateResponse(UpdateResponse updateResponse);

    /**
     * 设置弹窗回调
     */
    void setDialogListener(UpgradeDialog.DialogListener dialogListener);




}
