package com.didi.sdk.keyreport.userexp.entry;

/**
 * Reply of the comment list call: errno 0 means data holds the list.
 */
public class ExpCommentResult {
    private int errno;
    private String errmsg;
    private ExpCommentEntry data;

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

    public ExpCommentEntry getData() {
        return data;
    }

    public void setData(ExpCommentEntry data) {
        this.data = data;
    }
}
