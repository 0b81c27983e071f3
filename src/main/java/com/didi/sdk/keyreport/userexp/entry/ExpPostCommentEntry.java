package com.didi.sdk.keyreport.userexp.entry;

/**
 * Reply of the car-circle calls (post comment, add/remove great): errno 0 means accepted.
 */
public class ExpPostCommentEntry {
    private int errno;
    private String errmsg;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
