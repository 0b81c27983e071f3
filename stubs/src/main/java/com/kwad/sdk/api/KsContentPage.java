/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, served by no registry here): a content page with
 * nothing to load. Its fragment is empty, and each load listener is told at once that loading failed.
 */
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

public class KsContentPage {
    private final KsScene scene;
    private Fragment fragment;

    KsContentPage(KsScene scene) {
        this.scene = scene;
    }

    public Fragment getFragment() {
        if (fragment == null) {
            fragment = new Fragment();
        }
        return fragment;
    }

    private boolean addSubEnable = true;

    public void setAddSubEnable(boolean enable) {
        this.addSubEnable = enable;
    }

    public void addPageLoadListener(OnPageLoadListener listener) {
        if (listener != null) {
            listener.onLoadError(this);
        }
    }

    public interface OnPageLoadListener {
        void onLoadError(KsContentPage page);

        void onLoadFinish(KsContentPage page, int count);

        void onLoadStart(KsContentPage page, int count);
    }
}
