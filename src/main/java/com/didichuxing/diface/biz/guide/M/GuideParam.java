package com.didichuxing.diface.biz.guide.M;

import java.io.Serializable;

/**
 * Body of the guide request: the caller's a3 token, the request data (encrypted before sending)
 * and the shared extras of DifaceApi.
 */
public class GuideParam implements Serializable {
    public String a3;
    public String data;
    public String extra;

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
