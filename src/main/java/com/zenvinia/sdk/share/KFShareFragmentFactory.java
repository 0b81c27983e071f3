package com.zenvinia.sdk.share;

import com.didi.onekeyshare.ShareConfig;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.ShareInfo;
import com.didi.onekeyshare.view.fragment.ShareFragment;

import java.util.ArrayList;

/**
 * Installed as the share config's factory, so the share panel is the app's KFShareFragment.
 */
public class KFShareFragmentFactory implements ShareConfig.ShareFragmentFactory  {

    @Override
    public ShareFragment create(ArrayList<OneKeyShareInfo> infos) {
        return KFShareFragment.withArgs(new KFShareFragment(), null, infos);
    }

    @Override
    public ShareFragment create(ShareInfo info) {
        return KFShareFragment.withArgs(new KFShareFragment(), info, null);
    }
}
