package com.didi.onekeyshare;

import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.ShareInfo;
import com.didi.onekeyshare.view.fragment.ShareFragment;

import java.util.ArrayList;

/**
 * Settings of the share panel: which fragment shows it (a factory the host may set) and the panel
 * mode. getConfig / getInstance / b and a(...) name the same things (the library's obfuscated
 * names are used by some callers).
 */
public final class ShareConfig {
    public enum ShareMode { DEFAULT, GLOBAL }

    /** Creates the panel fragment; by default the library's own ShareFragment. */
    public interface ShareFragmentFactory {
        default ShareFragment create(ArrayList<OneKeyShareInfo> infos) {
            return ShareFragment.newInstance(infos);
        }

        default ShareFragment create(ShareInfo info) {
            return ShareFragment.newInstance(info);
        }
    }

    public static final ShareConfig instance = new ShareConfig();

    private ShareFragmentFactory shareFragmentFactory;
    private ShareMode shareMode = ShareMode.DEFAULT;

    private ShareConfig() {
    }

    public static ShareConfig getInstance() {
        return instance;
    }

    public static ShareConfig getConfig() {
        return instance;
    }

    public static ShareConfig b() {
        return instance;
    }

    public ShareFragmentFactory getShareFragmentFactory() {
        return shareFragmentFactory;
    }

    public void setShareFragmentFactory(ShareFragmentFactory factory) {
        shareFragmentFactory = factory;
    }

    public ShareFragmentFactory getFragmentFactory() {
        return shareFragmentFactory;
    }

    public void a(ShareFragmentFactory factory) {
        shareFragmentFactory = factory;
    }

    public ShareMode getShareMode() {
        return shareMode;
    }

    public void setShareMode(ShareMode mode) {
        shareMode = mode == null ? ShareMode.DEFAULT : mode;
    }
}
