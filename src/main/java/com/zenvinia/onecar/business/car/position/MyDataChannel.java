/*
 * Sends track messages over the push client. sendMessage adds city, product and country fields,
 * sends the bytes with the current push callback, and returns the request's 8-byte sequence id as
 * a BigInteger. setMsgCallback wraps the SDK callback so that push results come back as success or
 * failure for the same kind of id. Sends made before setMsgCallback carry a null callback.
 */
package com.zenvinia.onecar.business.car.position;

import android.text.TextUtils;

import com.didi.sdk.protobuf.BinaryMsg;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushRequest;
import com.didi.sdk.push.PushRequestCallback;
import com.didi.trackupload.sdk.datachannel.IDataChannel;
import com.didi.trackupload.sdk.datachannel.IDataChannelMsgCallback;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;
import com.zenvinia.sdk.misconfig.store.MisConfigStore;

import java.math.BigInteger;

class MyDataChannel implements IDataChannel {
    private PushRequestCallback pushCallback;

    @Override
    public final boolean isConnected() {
        return PushClient.getClient().isConnected();
    }

    @Override
    public final void setMsgCallback(final IDataChannelMsgCallback callback) {
        if (callback != null) {
            pushCallback = callbackInfo -> dispatchCallback(callback, callbackInfo);
        } else {
            pushCallback = null;
        }
    }

    private void dispatchCallback(IDataChannelMsgCallback callback, PushRequestCallback.CallbackInfo callbackInfo) {
        if (callbackInfo != null) {
            // The seqId bytes are reversed in place and read as an unsigned big-endian number, the
            // same way sendMessage builds its return value, so results can be matched to the
            // returned ids.
            BigInteger msgid = new BigInteger(1, reverseBytes(callbackInfo.seqId/*msgid*/));
            if (callbackInfo.retCode == 0) {//发送成功
                callback.onMsgSendSuccess(msgid);
            } else {
                callback.onMsgSendFailed(msgid);
            }
        }
    }

    @Override
    public final BigInteger sendMessage(int msgu, BinaryMsg binaryMsg) {
        // Handed to seqIdOut and converted after sendRequest; a null message returns ZERO without
        // sending anything.
        byte[] msgid = new byte[8];
        binaryMsg = appendCommonFields(binaryMsg);
        if (binaryMsg == null) {
            return BigInteger.ZERO;
        }
        PushRequest pushRequest = new PushRequest.Builder().msgType(msgu).data(binaryMsg.toByteArray()).seqIdOut(msgid).build();
        PushClient.getClient().sendRequest(pushRequest, pushCallback);
        return new BigInteger(1, reverseBytes(msgid));
    }

    /**
     * Reverses the array in place and returns it: {1,0,0,0,0,0,0,0} becomes {0,0,0,0,0,0,0,1} and
     * reads as 1. With an odd length the middle byte stays where it is.
     */
    private byte[] reverseBytes(byte[] bytes) {
        final int n = bytes.length >> 1;
        byte b;
        for (int i = 0; i < n; i++) {
            b = bytes[i];
            bytes[i] = bytes[bytes.length - i - 1];
            bytes[bytes.length - i - 1] = b;
        }

        return bytes;
    }

    private static BinaryMsg appendCommonFields(BinaryMsg msg) {
        if (msg == null) {
            return null;
        }

        BinaryMsg.Builder builder = new BinaryMsg.Builder(msg);

        int cityId = ReverseLocationStore.getInstance().getCityId();
        String isoCode = MisConfigStore.getInstance().getCountryIsoCode();
        // The city is set only when it is positive and the country only when it is non-empty;
        // product_id is always 430.
        if (cityId > 0) {
            builder.city_id((long) cityId);
        }

        builder.product_id(430L);
        if (!TextUtils.isEmpty(isoCode)) {
            builder.trip_country(isoCode);
        }

        return builder.build();
    }
}
