/*
 * Public entry point that shows a share dialog fragment, for a native ShareInfo or for a list of
 * OneKeyShareInfo from H5. Both paths require a live activity and non-null input, let
 * ShareDialogInterceptUtil veto the dialog, then build the fragment. A custom factory from
 * ShareConfig wins; otherwise the GLOBAL share mode gives a GlobalShareFragment and any other mode
 * a plain ShareFragment. Callbacks are attached before show, and null is returned whenever nothing
 * is shown.
 */
package com.didi.onekeyshare;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.callback.intercept.ShareDialogInterceptUtil;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.ShareInfo;
import com.didi.onekeyshare.entity.ShareInstrInfo;
import com.didi.onekeyshare.view.fragment.GlobalShareFragment;
import com.didi.onekeyshare.view.fragment.PlatformClickListener;
import com.didi.onekeyshare.view.fragment.ShareFragment;

import java.util.ArrayList;

/**
 * 分享对外提供的入口类，所有对外的分享方法在这里
 *
 */
public final class ShareBuilder {

    public static ShareFragment show(FragmentActivity activity, ShareInfo shareInfo, ShareInstrInfo shareInstrInfo,
                                              ICallback.IPlatformShareCallback iShareCallback, PlatformClickListener listener) {
        if (activity == null || activity.isFinishing() || shareInfo == null) {
            return null;
        }

        // An intercepted request returns null without calling the callback or listener.
        if (ShareDialogInterceptUtil.shouldIntercept(activity, shareInfo)) {
            return null;
        }

        ShareFragment shareFragment = createFragment(shareInfo, null);
        try {
            // The passed callback and listener are attached to the fragment.
            shareFragment.setCallback(iShareCallback);
            shareFragment.setPlatformClickListener(listener);
            // Showing after the activity saved its state throws; the exception is logged and null
            // returned, so callers see the same result as for an intercept.
            shareFragment.show(activity.getSupportFragmentManager(), null);
        } catch (Exception e) {
            Log.d("ShareBuilder", "try catch fragment commit loss");
            return null;
        }
        return shareFragment;

    }

    /**
     * Delegates to show with the same arguments.
     */
    public static ShareFragment a(FragmentActivity activity, ShareInfo shareInfo, ShareInstrInfo shareInstrInfo,
                                  ICallback.IPlatformShareCallback iShareCallback, PlatformClickListener listener) {
        return show(activity, shareInfo, shareInstrInfo, iShareCallback, listener);
    }

    /**
     * The public H5 overload always passes a null click listener.
     */
    public static ShareFragment show(FragmentActivity activity,
                                              ArrayList<OneKeyShareInfo> oneKeyShareInfos, ICallback.IH5ShareCallback ih5ShareCallback) {
        return show(activity, oneKeyShareInfos, ih5ShareCallback, null);
    }

    //该方法为h5分享静态方法
    private static ShareFragment show(FragmentActivity activity,
                                               ArrayList<OneKeyShareInfo> oneKeyShareInfos, ICallback.IH5ShareCallback ih5ShareCallback, PlatformClickListener listener) {
        if (activity == null || activity.isFinishing() || oneKeyShareInfos == null) {
            return null;
        }

        if (ShareDialogInterceptUtil.shouldIntercept(activity, oneKeyShareInfos)) {
            return null;
        }

        ShareFragment shareFragment = createFragment(oneKeyShareInfos);
        try {
            shareFragment.setCallback(ih5ShareCallback);
            shareFragment.setPlatformClickListener((PlatformClickListener)null);
            shareFragment.show(activity.getSupportFragmentManager(), null);
        } catch (Exception e) {
            Log.d("ShareBuilder", "try catch fragment commit loss");
            return null;
        }

        return shareFragment;

    }

    private static ShareFragment createFragment(ArrayList<OneKeyShareInfo> oneKeyShareInfos) {
        ShareConfig config = ShareConfig.getInstance();
        // A configured factory overrides the share mode entirely.
        if (config.getFragmentFactory() != null) {
            return config.getFragmentFactory().create(oneKeyShareInfos);
        }

        // GLOBAL picks the global fragment; any other mode uses the default ShareFragment.
        switch (config.getShareMode()) {
            case GLOBAL:
                return GlobalShareFragment.newGlobalInstance(oneKeyShareInfos);
            default:
                return ShareFragment.newInstance(oneKeyShareInfos);
        }
    }
    //返回用户实现的share fragment
    private static ShareFragment createFragment(ShareInfo shareInfo, ShareInstrInfo shareInstrInfo) {
        // Same selection as the H5 variant, for a single ShareInfo.
        ShareConfig config = ShareConfig.getInstance();
        if (config.getFragmentFactory() != null) {
            return config.getFragmentFactory().create(shareInfo);
        }

        switch (config.getShareMode()) {
            case GLOBAL:
                return GlobalShareFragment.newGlobalInstance(shareInfo);
            default:
                return ShareFragment.newInstance(shareInfo);
        }

    }
}
