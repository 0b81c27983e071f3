/*
 * Business push handling. BusinessPayDPushLisenter subscribes over the Tencent push channel to a
 * topic built from the callback message type's number. It decodes each payload with Wire into a
 * TaxiPassengerBussinessCallbackReq and then posts work to the UI thread, where a failed parse
 * ends handling and otherwise the redirect URL is read. The listener is a non-static inner class,
 * so creating it needs an enclosing FoundWebPushHelper instance.
 */
package com.zenvinia.sdk.sidebar.web.push;

import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushLisenter;
import com.didi.sdk.push.manager.DPushType;
import com.didi.sdk.util.UiThreadHandler;
import com.zenvinia.sdk.push.protobuffer.PushMessageType;
import com.squareup.wire.Wire;

import java.io.IOException;

/**
 * Business push manager.
 */
public class FoundWebPushHelper {

    public interface BusinessPaySuccessListener {
    }

    public class BusinessPayDPushLisenter implements DPushLisenter {

        @Override
        public final String topic() {
            // String concatenation turns the int message type into its decimal text, which serves
            // as the push topic.
            return "" + PushMessageType.kPushMessageTypeTaxiPassengerBussinessCallbackReq.getValue();
        }

        @Override
        public final DPushType pushType() {
            return DPushType.TENCENT_PUSH;
        }

        @Override
        public final void onPush(DPushBody recvData) {
            // Decoding happens on the thread that delivers the push, and only the result is handed
            // to the UI thread.
            final TaxiPassengerBussinessCallbackReq resp = parseResponce(recvData.data);
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Parsing may have failed
                    if (resp == null) {
                        return;
                    }
                    String url = resp.redirect_url;
                }
            });
        }

        /**
         * Returns the decoded message, or null when Wire throws an IOException on malformed bytes.
         */
        private  TaxiPassengerBussinessCallbackReq parseResponce(byte[] pushData) {
            Wire wire = new Wire();
            TaxiPassengerBussinessCallbackReq resp = null;
            try {
                resp = wire.parseFrom(pushData, TaxiPassengerBussinessCallbackReq.class);
                return resp;
            } catch (IOException e) {
            }
            return resp;
        }
    }
}
