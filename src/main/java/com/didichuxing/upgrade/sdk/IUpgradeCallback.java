package com.didichuxing.upgrade.sdk;

import com.didichuxing.upgrade.bean.UpdateResponse;

import java.io.File;

/**
 * 升级策略回调接口
 *
 */
public interface IUpgradeCallback {
    /**
     * 升级检测结果回调
     *
     * @param result   检测状态，是否有新版本，true->有新版， false->暂时还是最新版
     * @param response 检测结果数据
     */
    void onCheckResult(boolean result, UpdateResponse response);

    /**
     * 检查升级失败回调
     *
     * @param errorCode 错误代码
     * @param errorMsg  错误信息
     */
    void onError(int errorCode, String errorMsg);

    /**
     * 下载任务开始
     */
    void onStart();

    /**
     * 下载进度
     */
    void onProgress(int progress);

    /**
     * 下载状态
     *
     * @param state 下载状态
     */
    void onStatus(int state);

    /**
     * 文件下载成功
     *
     * @param file 安装包文件
     */
    void onDownloadSuccess(File file);

    /**
     * 下载任务结束
     */
    void onFinish();

    /**
     * 开始校验MD5
     */
    void onVerifyStart();

    /**
     * 校验MD5失败
     *
     * @param errorCode 错误code
     */
    void onVerifyFailed(int errorCode);
}
