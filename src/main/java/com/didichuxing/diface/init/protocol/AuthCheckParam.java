package com.didichuxing.diface.init.protocol;

import java.io.Serializable;

/** Body of the face auth check: the shared extras of DifaceApi (a JSON string) as "extra". */
public class AuthCheckParam implements Serializable {
    public String extra;

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
