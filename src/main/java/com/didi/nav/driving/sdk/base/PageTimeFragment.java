/*
 * Base Fragment that creates a PageTimePresenter in onCreate and forwards onStart,
 * onHiddenChanged, onStop and onDestroy to it. Subclasses must supply getPageId and
 * getReferPageId. Every presenter call is guarded by a null check, so calls made before onCreate
 * do nothing.
 */
package com.didi.nav.driving.sdk.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class PageTimeFragment extends Fragment implements IPageTimeAbility {

    public PageTimePresenter pageTimePresenter;

    @Nullable
    @Override
    public abstract String getPageId();

    @Nullable
    @Override
    public abstract String getReferPageId();

    /**
     * Returns -1 when no presenter exists yet, that is, before onCreate has run.
     */
    public long getPageShowTime() {
        return null != pageTimePresenter ? pageTimePresenter.getPageShowTime() : -1;
    }

    public void manualPageEnter() {
        if (null != pageTimePresenter) {
            pageTimePresenter.manualPageEnter();
        }
    }

    public void manualPageExit() {
        if (null != pageTimePresenter) {
            pageTimePresenter.manualPageExit();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate; each onCreate replaces any earlier presenter with a new
        // one bound to this fragment.
        pageTimePresenter = new PageTimePresenter(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != pageTimePresenter) {
            pageTimePresenter.onStart();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (null != pageTimePresenter) {
            pageTimePresenter.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != pageTimePresenter) {
            pageTimePresenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != pageTimePresenter) {
            pageTimePresenter.onDestroy();
        }
    }

}
