/*
 * Declares the calls a host makes on a verification view: give it a param and a callback, start
 * it, query the checked channel, hide it and release it.
 */
package com.kf.universal.auth.feature.verify.view;

import com.kf.universal.open.callback.VerifyCallback;
import com.kf.universal.open.param.VerifyParam;

public interface IUniversalVerifyView {

    void init();

    void setVerifyCallback(VerifyCallback callback);

    void setVerifyParam(VerifyParam param);

    int getCheckedChannelId();

    void onDestroy();

    void hide();
}
