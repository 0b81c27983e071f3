package com.didi.share.base;

import android.app.Activity;
import android.content.Intent;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.wrapper.IPlatform;
import com.didi.onekeyshare.wrapper.WechatPlatform;

import java.util.HashMap;
import java.util.Map;

/** Shares to one platform directly (no panel): picks the platform that handles the request. */
public final class ShareApi {
    private ShareApi() {
    }

    /**
     * Hands a share activity result to the platform that started it. The platforms here (WeChat) answer through
     * their own callback activity, so none takes a result from onActivityResult.
     */
    public static void handleShareActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void show(Activity activity, OneKeyShareModel model, ICallback.IPlatformShareCallback callback) {
        if (model == null) return;
        OneKeyShareInfo info = new OneKeyShareInfo();
        info.platform = SharePlatform.valueOfName(model.platformName);
        info.title = model.title;
        info.content = model.content;
        info.url = model.url;
        info.imageUrl = model.imgUrl;
        info.type = model.type;
        if (model.extra != null) {
            HashMap<String, String> extra = new HashMap<>();
            for (Map.Entry<String, ?> e : model.extra.entrySet()) {
                extra.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
            info.extra = extra;
        }
        show(activity, info, callback);
    }

    public static void show(Activity activity, OneKeyShareInfo info, ICallback.IPlatformShareCallback callback) {
        if (activity == null || info == null || info.platform == null) {
            if (callback != null && info != null) callback.onError(info.platform);
            return;
        }
        IPlatform platform = new WechatPlatform();
        if (!platform.canHandle(info.platform.platformName())) {
            if (callback != null) callback.onError(info.platform);
            return;
        }
        platform.share(activity, info, callback != null ? callback : new ICallback.IPlatformShareCallback() {
            @Override
            public void onComplete(SharePlatform p) {
            }

            @Override
            public void onError(SharePlatform p) {
            }

            @Override
            public void onCancel(SharePlatform p) {
            }
        });
    }
}
