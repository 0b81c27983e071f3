/*
 * Single callback, onResetClick, taking no arguments and returning nothing.
 */
package com.zenvinia.sdk.map;

/**
 * Description 地图复位按钮监听
 */
public interface ResetBtnListener {
    void onResetClick();
}
