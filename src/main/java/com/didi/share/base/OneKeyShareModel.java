package com.didi.share.base;

import java.util.Map;

/** A share request for one platform, named as in SharePlatform.platformName(). */
public class OneKeyShareModel {
    public final String platformName;
    public String title;
    public String content;
    public String url;
    public String imgUrl;
    public String type;
    public Map<String, ?> extra;

    public OneKeyShareModel(String platformName) {
        this.platformName = platformName;
    }
}
