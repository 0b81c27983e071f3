package com.didi.mait.sdk.http;

import java.util.List;

/**
 * Answer of the module url request: msg holds the download urls, one per requested key, in order.
 */
public class S3Result {
    public int code;
    public List<String> msg;
}
