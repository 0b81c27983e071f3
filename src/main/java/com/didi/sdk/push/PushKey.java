package com.didi.sdk.push;

/** Stands in for the push library's listener key: a message kind and its sub type. */
public final class PushKey {

    private final int msgType;
    private final int subType;

    private PushKey(int msgType, int subType) {
        this.msgType = msgType;
        this.subType = subType;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getSubType() {
        return subType;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PushKey && ((PushKey) o).msgType == msgType && ((PushKey) o).subType == subType;
    }

    @Override
    public int hashCode() {
        return msgType * 31 + subType;
    }

    public static final class Creator {

        private Creator() {
        }

        /** Key of app push messages (PushMsg) whose push type is pushType. */
        public static PushKey createAppPushMsgKey(int pushType) {
            return new PushKey(com.didi.sdk.protobuf.MsgType.kMsgTypeAppPushMessageReq.getValue(), pushType);
        }

        /** Key of raw messages of the given message type. */
        public static PushKey createPushMsgKey(int msgType) {
            return new PushKey(msgType, 0);
        }
    }
}
