package com.didi.nav.driving.sdk.base.spi;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.nav.driving.sdk.base.model.BaseShareInfo;

import java.util.List;
import java.util.Map;

/**
 * Default web provider that starts nothing: each method ignores its arguments and returns false.
 * Unlike the toast, TTS and biz defaults, it is public and not final, so it can be used or
 * extended outside the package. SelfDrivingProvider installs it when ServiceLoader finds no
 * SelfDrivingWebProvider.
 */
public class SelfDrivingWebProviderImpl implements SelfDrivingWebProvider {
    @Override
    public boolean startDefaultWebActivity(Context context, String url) {
        return false;
    }
    
    @Override
    public boolean startNativePage(Activity activity, String pageId, Map<String, String> configMap) {
        return false;
    }

    @Override
    public boolean startDefaultWebActivity(Fragment fragment, String url) {
        return false;
    }
    
    @Override
    public boolean startDefaultWebActivity(Fragment fragment, String url, int requestCode) {
        return false;
    }
    
    @Override
    public boolean startSelfWebFragment(Fragment fragmentManager, String url, String requestKey,
                                        int layoutId, int navingAnimId) {
        return false;
    }

    @Override
    public boolean startSelfWebFragment(Context activity, String url, String requestKey,
                                        int layoutId, int navingAnimId) {
        return false;
    }

    @Override
    public boolean startSelfWebFragment(Activity activity, String url, String requestKey, int layoutId,
                                        int navingAnimId) {
        return false;
    }

    @Override
    public boolean locationAuthorizationEnabled(Activity activity) {
        return false;
    }

    @Override
    public boolean locationServicesEnabled(Activity activity) {
        return false;
    }

    @Override
    public boolean showSharePanel(FragmentActivity fragmentActivity, List<BaseShareInfo> shareList) {
        return false;
    }
}
