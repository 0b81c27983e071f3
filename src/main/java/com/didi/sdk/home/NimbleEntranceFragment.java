/*
 * Fragment base that logs each lifecycle callback and turns visibility hints into onShow and
 * onHide hooks for subclasses. setUserVisibleHint ignores hints that arrive before onCreate has
 * set mHasCreated, so those early hints neither call a hook nor update the visible flag.
 */
package com.didi.sdk.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.didi.sdk.data.NLogger;

/**
 * NimbleEntranceFragment 能感知所在Fragment的可见性和生命周期
 */
@Keep
public class NimbleEntranceFragment extends Fragment {

    private static NLogger log = NLogger.forTag("NimbleEntranceFragment");

    /**
     * Last visibility applied after creation; used only to decide whether a hidden hint follows a
     * shown one.
     */
    private boolean visible = false;

    private boolean mHasCreated;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        log.warn("onCreate()\t%s" + getClass().getCanonicalName());
        super.onCreate(savedInstanceState);
        mHasCreated = true;
    }

    @Override
    public void onStart() {
        log.warn("onStart()\t%s" + getClass().getCanonicalName());
        super.onStart();
    }

    @Override
    public void onResume() {
        log.warn("onResume()\t%s" + getClass().getCanonicalName());
        super.onResume();
    }

    @Override
    public void onPause() {
        log.warn("onPause()\t%s" + getClass().getCanonicalName());
        super.onPause();
    }

    @Override
    public void onStop() {
        log.warn("onStop()\t%s" + getClass().getCanonicalName());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        log.warn("onDestroy()\t%s" + getClass().getCanonicalName());
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!mHasCreated) {
            return;
        }
        boolean wasVisible = visible;
        // A visible hint calls onShow every time, even if already visible, while a hidden hint
        // calls onHide only on a change from visible to hidden, so hints true, true, false, false
        // give two onShow calls and one onHide.
        if (isVisibleToUser) {
            visible = true;
            onShow();
        } else {
            visible = false;
            if (wasVisible) {
                onHide();
            }
        }
    }

    protected void onShow() {
        log.warn("onShow()\t%s" + getClass().getCanonicalName());
    }

    protected void onHide() {
        log.warn("onHide()\t%s" + getClass().getCanonicalName());
    }



    public void onNewIntent(Intent intent) {

    }

}
