package com.veltefen.idocr.sdk;

import android.nfc.Tag;

import com.veltefen.idocr.sdk.listener.OnGetResultListener;

/**
 * 读卡实例: 初始化后得到, 用 NFC 标签读身份证, 用完释放.
 */
public interface VelteFenSE {

    void readIdCard(int type, Tag tag, OnGetResultListener listener);

    void release();
}
