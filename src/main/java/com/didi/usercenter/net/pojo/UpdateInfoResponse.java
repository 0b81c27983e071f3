package com.didi.usercenter.net.pojo;

/** Answer of a profile update (errno 0 = done). */
public class UpdateInfoResponse {
    public int errno;
    public String errmsg;

    public int getErrno() { return errno; }

    public String getErrmsg() { return errmsg; }
}
