package com.didi.sdk.messagecenter;

import com.didi.sdk.messagecenter.pb.BinaryMsg;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushRequest;
import com.squareup.wire.Message;

/**
 * Sends messages up the long connection: a BinaryMsg goes with its own type and payload, any
 * other message encoded whole with type 0.
 */
final class MessageSender {

    private static final MessageSender INSTANCE = new MessageSender();

    private MessageSender() {
    }

    static MessageSender getInstance() {
        return INSTANCE;
    }

    /** Returns the push client's result: 0 when sent, negative when not connected. */
    int send(Message message) {
        if (message == null) {
            return -1;
        }
        int type = 0;
        byte[] data;
        if (message instanceof BinaryMsg) {
            BinaryMsg binary = (BinaryMsg) message;
            type = binary.type == null ? 0 : binary.type;
            data = binary.payload == null ? new byte[0] : binary.payload.toByteArray();
        } else {
            data = message.toByteArray();
        }
        return PushClient.getClient().sendRequest(new PushRequest.Builder().msgType(type).data(data).build());
    }
}
