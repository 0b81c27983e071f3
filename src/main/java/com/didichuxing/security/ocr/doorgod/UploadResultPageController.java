package com.didichuxing.security.ocr.doorgod;

import android.view.View;

/**
 * Configures the upload result page: button texts, visibility and layout, card title and info, and
 * click callbacks. Only replaceUploadPageCaptureRequireButton and isCaptureRequireBtnHide return
 * values. The replace method returns the button it displaced. The two main buttons take Runnable
 * callbacks, while the detail dialog uses View.OnClickListener.
 */
public interface UploadResultPageController {

    /**
     * 设置确认上传按钮文案
     *
     * @param text 确认上传按钮文案
     */
    void setUploadPageConfirmBtnText(String text);
    /**
     * 设置重新拍摄按钮文案
     *
     * @param text 重新拍摄按钮文案
     */
    void setUploadPageRecaptureBtnText(String text);

    /**
     * 是否显示重新拍摄按钮
     *
     * @param show 是否显示重新拍摄按钮
     */
    void setUploadPageRecaptureBtnVisible(boolean show);

    /**
     * 替换 '拍摄须知' 按钮控件
     *
     * @param captureRequireButton 新的 '拍摄须知' 按钮控件
     * @return 原来的 '拍摄须知' 按钮控件
     */
    View replaceUploadPageCaptureRequireButton(View captureRequireButton);

    /**
     * 判断 '拍摄须知' 按钮控件是否隐藏
     *
     * @return 是否隐藏
     */
    boolean isCaptureRequireBtnHide();

    /**
     * 只显示重拍按钮
     */
    void setUploadPageOnlyRetryBtnVisible();

    /**
     * 上传页重新拍摄按钮点击回调
     *
     * @param listener 点击回调
     */
    void setOnClickRecaptureListener(Runnable listener);

    /**
     * 上传页确定上传按钮点击回调
     *
     * @param listener 点击回调
     */
    void setOnClickConfirmUploadListener(Runnable listener);

    /**
     * 配置按钮是否竖直布局
     *
     * @param isVertical 是否垂直布局
     */
    void setUploadPageBtnLayout(boolean isVertical);

    /**
     * 是否显示错误回传按钮
     *
     * @param show 是否显示错误回传按钮
     */
    void setUploadPageFeedbackVisible(boolean show);

    /**
     * 设置证件标题
     *
     * @param cardTitle 证件标题
     */
    void setUploadPageCardTitle(String cardTitle);

    /**
     * 设置证件识别信息
     *
     * @param info 证件识别信息
     */
    void setUploadPageCardInfo(CharSequence info);

    /**
     * 显示详情对话框
     * @param title 标题
     * @param htmlContent 详细指引内容
     * @param confirmClickListener 确认点击事件回调
     * @param cancelClickListener 取消点击事件回调
     */
    void showJDKDetailDialog(String title, String htmlContent, View.OnClickListener confirmClickListener, View.OnClickListener cancelClickListener);
}
