package com.zenvinia.sdk.app;

/**
 * 全屏遮罩
 *
 */
public interface IFullScreen {

}
