package com.didichuxing.upgrade.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didichuxing.upgrade.bean.UpdateResponse;

import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * Update information request class
 */
public class UpgradeRequester {

    public HttpURLConnection connection;
    public final HashMap params;
    public final RequestCallback        callback;


    public final Handler                handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            if ( null == callback) {
                return;
            }
            if (null == msg) {
                callback.onFailure(999);
                return;
            }
            UpdateResponse response =  (UpdateResponse) msg.obj;

            if (null != response) {
                callback.onSuccess(response);
            } else {
                callback.onFailure(msg.what);
            }
        }
    };

    public UpgradeRequester(HashMap params, RequestCallback callback) {
        this.params = params;
        this.callback = callback;
    }


    public interface RequestCallback {
        /**
         * 成功
         *
         * @param response UpdateResponse
         */
        void onSuccess(UpdateResponse response);

        /**
         * 失败
         *
         * @param errorCode errorCode
         */
        void onFailure(int errorCode);
    }

}
