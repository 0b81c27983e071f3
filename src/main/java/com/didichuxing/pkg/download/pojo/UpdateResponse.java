package com.didichuxing.pkg.download.pojo;

/**
 * Body of the getUpdates answer; errno 0 means success.
 */
public class UpdateResponse {
    public int errno = -1;
    public String errmsg;
    public UpdateBean data;
}
