/*
 * Delivers the outcome of CheckNewVersionRequester.checkVersion on the main thread by turning its
 * message codes into RequestCallback calls.
 */
package com.didichuxing.upgrade.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didichuxing.upgrade.bean.UpdateResponse;

class ResponseHandler extends Handler {
    CheckNewVersionRequester requester;

    ResponseHandler(CheckNewVersionRequester requester) {
        super(Looper.getMainLooper());
        this.requester = requester;
    }

    @Override
    public void handleMessage(Message msg) {
        // With no callback set the message is dropped; codes other than 1 to 3 are ignored.
        if (requester.callback != null && msg != null) {
            switch (msg.what) {
                case 1:
                    UpdateResponse updateResponse = (UpdateResponse) msg.obj;
                    requester.handleResponse(updateResponse);
                    break;
                case 2:
                    requester.callback.onError(-1, "数据解析失败");
                    break;
                case 3:
                    // obj carries the HTTP status only for a non-200 response; an exception sends
                    // no obj, so the error code falls back to -1.
                    if (msg.obj != null) {
                        int code = (int) msg.obj;
                        requester.callback.onError(code, "请求失败，网络状态码为:" + code);
                    } else {
                        requester.callback.onError(-1, "请求失败");
                    }
                    break;
            }
        }
    }
}
