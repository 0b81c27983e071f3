package com.didi.onekeyshare.view.fragment;

import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.ShareInfo;

import java.util.ArrayList;

/** The share panel of the GLOBAL share mode. */
public class GlobalShareFragment extends ShareFragment {
    public static GlobalShareFragment newGlobalInstance(ArrayList<OneKeyShareInfo> infos) {
        return withArgs(new GlobalShareFragment(), null, infos);
    }

    public static GlobalShareFragment newGlobalInstance(ShareInfo info) {
        return withArgs(new GlobalShareFragment(), info, null);
    }
}
