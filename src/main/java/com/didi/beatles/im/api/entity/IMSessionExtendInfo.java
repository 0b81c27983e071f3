package com.didi.beatles.im.api.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Extra facts a session carries: stag the label shown in the chat list, ack 1 when the session
 * reports read status, lag_ty the translate language (null: no translation), and the actions a
 * long press on a message offers.
 */
public class IMSessionExtendInfo implements Serializable {
    public String stag;
    public int ack;
    public String lag_ty;
    public List<String> longPressActionList;

    /** How the user is restricted in the session. */
    public static class UserControlBean implements Serializable {
        /** isControl 1: the user may not send; notice says why, appealLink where to object. */
        public static class ControlStatusBean implements Serializable {
            public int isControl;
            public String notice;
            public String appealLink;
        }
    }
}
