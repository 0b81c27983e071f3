package com.didi.onekeyshare.callback.intercept;

import android.app.Activity;

import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.ShareInfo;

import java.util.List;

/** Whether a share panel should not open: nothing to offer. */
public final class ShareDialogInterceptUtil {
    private ShareDialogInterceptUtil() {
    }

    public static boolean shouldIntercept(Activity activity, ShareInfo info) {
        return info.platforms == null || info.platforms.isEmpty();
    }

    public static boolean shouldIntercept(Activity activity, List<OneKeyShareInfo> infos) {
        return infos.isEmpty();
    }
}
