package com.didi.unifylogin.api;

import com.didi.unifylogin.listener.LoginListeners;

import java.util.List;
import java.util.Map;

/**
 * 设置并使用一些通用配置
 */
public interface ILoginConfigApi {
    /**
     * 配置环境host
     *
     * @param url host
     */
    void setNetUrl(String url);

    /**
     * 设置首选国家（登录页首先展示的国家）
     *
     * @param countryCode 国家码
     */
    void setPreferredCountry(String countryCode);

    /**
     * 设置首选手机号（登录页首先展示ID）
     *
     * @param phone 手机号码
     */
    void setPreferredPhone(String phone);

    /**
     * 设置首选邮箱（登录页首先展示邮箱）
     *
     * @param email string , 邮箱地址
     */
    void setPreferredEmail(String email);

    /**
     * 设置首选账号
     *
     * @param phone 账号
     */
    void setPreferredAccount(String phone);

    /**
     * 设置首选密码
     *
     * @param password 密码
     */
    void setPreferredPassword(String password);

    /**
     * 关闭短信登录功能
     */
    void disableSmsLogin(boolean disable);

    /**
     * 开启密码登录功能
     */
    void enablePasswordLogin(boolean enable);

    /**
     * 设置样式
     *
     * @param style 样式id，目前无用
     */
    @Deprecated
    void setStyle(int style);

    /**
     * 关闭验证码登录功能
     */
    void disableVerifyCode(boolean disable);

    /**
     * 设置activity代理
     */
    void setActivityDelegate(LoginListeners.LoginBaseActivityDelegate delegate);

    /**
     * 记录上一次登录的场景
     */
    void setLastScene(String countryCode, int sceneId);

    /**
     * 设置允许使用的国家码列表
     *
     * @param countryCodes 国家码列表
     */
    void setAllowedCountries(List<String> countryCodes);

    /**
     * 用户是否已阅读并同意用户协议
     */
    void acceptTerms(boolean accepted);

    /**
     * 初始化登录类型
     *
     * @param loginType 登录类型
     */
    void setPreferredLoginType(String loginType);

    /**
     * 设置Omega额外参数
     */
    void setOmegaParams(Map<String, Object> params);

    /** Adds extra Omega params (same as {@link #setOmegaParams(Map)}). */
    default void addOmegaMap(Map<String, Object> params) { setOmegaParams(params); }

    /** Same as {@link #setOmegaParams(Map)}. */
    default void a(Map<String, Object> params) { setOmegaParams(params); }
}
