package com.veltefen.idocr.sdk.listener;

import com.veltefen.idocr.sdk.bean.VeltefenResult;

/**
 * 读卡结果回调. onStart 在开始读卡时调用; 失败只带错误码时, 错误信息为空.
 */
public abstract class OnGetResultListener {

    public void onStart() {
    }

    public abstract void onSuccess(VeltefenResult result);

    public void onFailed(int code) {
        onFailed(code, null);
    }

    public abstract void onFailed(int code, String desc);
}
