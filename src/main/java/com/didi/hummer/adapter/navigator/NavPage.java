package com.didi.hummer.adapter.navigator;

import java.io.Serializable;
import java.util.Map;

/** A page to show: its script url and the parameters it is opened with. */
public class NavPage implements Serializable {
    public String url;
    public Map<String, Object> params;

    public NavPage() {
    }

    public NavPage(String url) {
        this.url = url;
    }
}
