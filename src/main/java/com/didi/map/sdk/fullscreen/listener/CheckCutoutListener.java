package com.didi.map.sdk.fullscreen.listener;

/**
 * 检测刘海屏相关信息监听
 */
public interface CheckCutoutListener {

}
