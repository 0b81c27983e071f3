package com.kf.universal.pay.onecar.manager;

import android.content.Intent;

import com.kf.universal.pay.biz.presenter.IUniversalBillPresenter;

/** Stands in for the missing contract of the bill detail manager: its presenter, load, release. */
public interface IUniversalBillManager {
    IUniversalBillPresenter getPresenter();

    void doGetBillDetail();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void release();
}
