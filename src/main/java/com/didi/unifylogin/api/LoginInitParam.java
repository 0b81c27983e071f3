/*
 * Holds the settings and callbacks given at login initialisation: a required business id plus
 * public, mutable fields that callers fill in after construction.
 */
package com.didi.unifylogin.api;

import androidx.annotation.NonNull;

import com.didi.unifylogin.base.log.LogListener;
import com.didi.unifylogin.base.net.LoginNetModeListener;
import com.didi.unifylogin.listener.LoginListeners;

public class LoginInitParam {
    /**
     * 业务登录Id
     */
    public int bizId;
    /**
     * appKey
     */
    public String appKey;
    /**
     * 登录系统来源标识
     */
    public int sourceType = -1;
    /**
     * 获取风控参数的提供类
     */
    public LoginListeners.RiskParamListener riskParamListener;
    /**
     * 获取定位信息的提供类
     */
    public LoginListeners.LocationListener locationListener;
    /**
     * 禁用本地账号信息缓存
     */
    public boolean disableLocalCache = false;
    /**
     * webView容器代理
     */
    public LoginListeners.WebViewListener webViewListener;
    /**
     * 日志打印代理
     */
    public LogListener logListener;
    /**
     * 网络环境代理
     */
    public LoginNetModeListener netModeListener;
    /**
     * 国际化代理
     */
    public LoginListeners.GlobalizationListener globalizationListener;
    /**
     * 人脸实现代理类
     */
    public LoginListeners.FaceListener faceListener;
    /**
     * 适配接入方页面
     */
    public LoginListeners.ViewHelper viewHelper;

    /**
     * Only the business id is set here. sourceType starts at -1, disableLocalCache at false, and
     * every listener field at null until assigned.
     */
    public LoginInitParam(@NonNull int biz) {
        bizId = biz;
    }
}
