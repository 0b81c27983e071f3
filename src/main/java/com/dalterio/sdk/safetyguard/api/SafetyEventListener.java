package com.dalterio.sdk.safetyguard.api;

import com.dalterio.sdk.safetyguard.model.PsgGuardModeInfo;

/**
 * onAlarmClick and onOpenWebView must be implemented. The rest are optional hooks that do nothing
 * unless overridden.
 */
public abstract class SafetyEventListener {

    /**
     * 分享按钮被点击
     *
     * @param appId   来源标识
     * @param channel 分享渠道
     */
    public void onShareClick(String appId, int channel) {
        onShareClick(appId, channel, false);
    }

    /**
     * 分享按钮被点击（带是否来自护航面板）。The two-argument form forwards here with false, so a
     * listener overrides whichever form it needs.
     *
     * @param appId        来源标识
     * @param channel      分享渠道
     * @param isGuardShare 是否护航分享
     */
    public void onShareClick(String appId, int channel, boolean isGuardShare) {
    }

    /**
     * 告警按钮被点击
     *
     * @param type 告警类型
     */
    public abstract void onAlarmClick(int type);

    /**
     * 需要打开网页时触发
     *
     * @param url       目标网址
     * @param title     网页title
     * @param isFullUrl 是否全路径（y：url就是整个网址；n：通过加载页面url拼接上token信息）
     */
    public abstract void onOpenWebView(String url, String title, boolean isFullUrl);

    /**
     * 设置屏蔽数据回调
     *
     * @param appId   来源标识
     * @param shieldData   设置屏蔽数据
     */
    public void onShieldDataUpdate(String appId, String shieldData) {
    }

    /**
     * 气泡点击
     */
    public void onShieldViewClick() {
    }

    public void onBubbleExpanded(){}

    public void onSafetyPanelDialogShow(int entry){};

    public void onSafetyPanelDialogDismiss(){};

    public void onPsgGuardContentCardClick(PsgGuardModeInfo.SafeFunction safeFunction){};

    public void onPsgGuardButtonReport(int reportEvent, PsgGuardModeInfo.TopBoard.Button clickedButton){};

    /**
     * 需要提示升级时触发
     */
    public void onOpenUpdateDialog() {
    }

    /**
     * Asked before a shield click opens the dashboard; false drops the click.
     */
    public boolean isAllowClick() {
        return true;
    }

    /**
     * Asked before the view asks the server for the shield state; false skips the refresh.
     */
    public boolean isAllowRequest() {
        return true;
    }
}
