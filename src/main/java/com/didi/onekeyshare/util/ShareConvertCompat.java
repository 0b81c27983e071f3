package com.didi.onekeyshare.util;

import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.ShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;

import java.util.ArrayList;

/** Turns a several-platform ShareInfo into one OneKeyShareInfo per platform. */
public final class ShareConvertCompat {
    private ShareConvertCompat() {
    }

    public static ArrayList<OneKeyShareInfo> convert(ShareInfo info) {
        ArrayList<OneKeyShareInfo> list = new ArrayList<>();
        if (info == null || info.platforms == null) return list;
        for (SharePlatform platform : info.platforms) {
            OneKeyShareInfo one = new OneKeyShareInfo();
            one.platform = platform;
            one.title = info.title;
            one.content = info.content;
            one.url = info.url;
            one.imageUrl = info.imageUrl;
            one.imagePath = info.imagePath;
            one.imageData = info.imageData;
            one.type = info.type;
            one.smsMessage = info.smsMessage;
            one.extra = info.extra;
            list.add(one);
        }
        return list;
    }
}
