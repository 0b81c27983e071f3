/*
 * Contract for a share target: canHandle says whether a given name is accepted, and share performs
 * the share and reports through the callback.
 */
package com.didi.onekeyshare.wrapper;

import android.content.Context;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;

public interface IPlatform {

    /**
     * 判断此Pts是否能够处理
     */
    boolean canHandle(String ptsName);

    void share(Context context, OneKeyShareInfo shareInfo, ICallback.IPlatformShareCallback callback);

}
