package com.veltefen.idocr.sdk.listener;

/**
 * 读卡回调 (ReadCardConfig.readCardCallback 的类型).
 */
public interface VelteFenReadCardCallBack {
}
