package com.kf.universal.pay.onecar.manager;

import android.content.Intent;

import com.kf.universal.pay.biz.presenter.IUniversalPayPresenter;

/** A pay flow (main pay or prepay): its presenter, the page results it takes, and its release. */
public interface IUniversalPayManager {
    IUniversalPayPresenter getPresenter();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void release();
}
