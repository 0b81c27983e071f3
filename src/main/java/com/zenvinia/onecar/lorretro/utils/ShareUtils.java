/*
 * Share helpers built on ShareApi. shareWithCallback maps a ShareDataModel, including its
 * mini-program appId, path and type, onto a one-key share model for the chat platform.
 * shareToWxMoments shares a single image to the moments platform. Both methods cast the context to
 * Activity, so they need an Activity context.
 */
package com.zenvinia.onecar.lorretro.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.share.base.OneKeyShareModel;
import com.didi.share.base.ShareApi;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.Utils;
import com.didichuxing.foundation.util.NetworkUtil;
import com.zenvinia.onecar.lorretro.component.operationcard.model.ShareDataModel;
import com.zenvinia.rider.R;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class ShareUtils {
    /**
     * Shares with no caller callback; shareWithCallback fills in a no-op callback instead.
     */
    public static void share(Context context, ShareDataModel shareDataModel) {
        shareWithCallback(context, shareDataModel, null);
    }

    public static void shareWithCallback(Context context, ShareDataModel shareDataModel, @Nullable ICallback.IPlatformShareCallback callback) {
        // A null model or a click that Utils.isFastClick reports as too quick is dropped silently.
        if (shareDataModel == null || Utils.isFastClick()) {
            return;
        }
        if (!NetworkUtil.isNetworkConnected(context)) {
            // With no network, only a toast is shown and nothing is shared.
            ToastHelper.showToast(context, R.string.oc_net_failed_str);
            return;
        }
        OneKeyShareModel oneKeyShareModel = new OneKeyShareModel(SharePlatform.WXCHAT_PLATFORM.platformName());
        oneKeyShareModel.title = shareDataModel.title;
        oneKeyShareModel.content = shareDataModel.description;
        oneKeyShareModel.imgUrl = shareDataModel.image;
        oneKeyShareModel.url = shareDataModel.webPageUrl;
        oneKeyShareModel.type = shareDataModel.type;
        // The mini-program fields travel in the extra map. Null values are stored as they are,
        // because HashMap accepts null values.
        HashMap<String, String> extra = new HashMap<>();
        extra.put("appId", shareDataModel.appId);
        extra.put("path", shareDataModel.appPath);
        extra.put("miniprogramType", shareDataModel.miniprogramType);
        oneKeyShareModel.extra = extra;
        // A missing callback is replaced with one that ignores cancel, completion and error, so
        // ShareApi always gets a non-null callback here.
        if (callback == null) {
            callback = new ICallback.IPlatformShareCallback() {
                @Override
                public final void onCancel(SharePlatform sharePlatform) {
                }

                @Override
                public final void onComplete(SharePlatform sharePlatform) {
                }

                @Override
                public final void onError(SharePlatform sharePlatform) {
                }
            };
        }
        // A context that is not an Activity throws ClassCastException at this cast.
        ShareApi.show((Activity) context, oneKeyShareModel, callback);
    }

    public static void shareToWxMoments(@NotNull Context context, String imgUrl) {
        // An empty image url does nothing. Unlike shareWithCallback, this path passes a null
        // callback and checks neither the network nor fast clicks.
        if (!TextUtils.isEmpty(imgUrl)) {
            OneKeyShareModel oneKeyShareModel = new OneKeyShareModel(SharePlatform.WXMOMENTS_PLATFORM.platformName());
            oneKeyShareModel.imgUrl = imgUrl;
            ShareApi.show((Activity) context, oneKeyShareModel, null);
        }
    }
}
