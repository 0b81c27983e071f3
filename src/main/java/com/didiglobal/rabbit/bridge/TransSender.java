/*
 * Bridge to a host push channel: it reports whether the channel is set up and connected, gives its
 * address and compression base, sends encoded requests, and registers callbacks for push responses
 * and disconnects. NONE reports not ready and returns empty or zero values. It sends nothing and
 * only logs when asked to register, so it never calls the callbacks it is given.
 */
package com.didiglobal.rabbit.bridge;

import com.didiglobal.rabbit.trans.pb.PushMsg;
import com.didiglobal.rabbit.util.Logger;

public interface TransSender {
    TransSender NONE = new TransSender() {
        @Override
        public final boolean pushInited() {
            return false;
        }

        @Override
        public final boolean pushConnected() {
            return false;
        }

        @Override
        public final String transAddress() {
            return "";
        }

        @Override
        public final int compressBase() {
            return 0;
        }

        // Returns 0 without sending anything, whatever the arguments are.
        @Override
        public final int sendRequest(int mRequestCode, byte[] filerString, int filerStringLength, byte[] content, boolean needCallBack) {
            return 0;
        }

        @Override
        public final void registerCallback(PushCallback cb) {
            Logger.i("TransSender", "registerCallback走到了NONE中，逻辑不对！！！");
        }

        @Override
        public final void registerConnectCallback(ConnectCallback cb) {
            Logger.i("TransSender", "registerConnectCallback走到了NONE中，逻辑不对！！！");
        }
    };

    boolean pushInited();

    boolean pushConnected();

    String transAddress();

    int compressBase();

    int sendRequest(int mRequestCode, byte[] filerString, int filerStringLength, byte[] content, boolean needCallBack);

    void registerCallback(PushCallback cb);

    void registerConnectCallback(ConnectCallback cb);

    /**
     * Receives each pushed message together with its two int values and the filerString bytes.
     */
    interface PushCallback {
        void response(int preOffsetTime, int msgIndex, byte[] filerString, PushMsg pushMsg);
    }

    interface ConnectCallback {
        void onDisconnected();
    }
}
