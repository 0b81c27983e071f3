package com.didi.onekeyshare.entity;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What to share on one platform: link (url + title + content), image (url, file path or bitmap)
 * or text; type "miniApp" shares a mini program whose appId/path/miniprogramType are in extra.
 */
public class OneKeyShareInfo implements Serializable {
    public SharePlatform platform;
    public String title;
    public String content;
    public String url;
    public String imageUrl;
    public String imagePath;
    public transient Bitmap imageData;
    public String type;
    public String smsMessage;
    public HashMap<String, String> extra;
}
