/*
 * Declares the contract for a safety-convoy view. Callers can show, hide or refresh it, give it
 * scene parameters, and register one listener. The view reports cancel, count changes, finish,
 * messages, share requests, start and stop through that listener.
 */
package com.zenvinia.onecar.lorretro.component.safetyconvoy.view;

import com.zenvinia.onecar.base.IView;
import com.dalterio.sdk.safetyguard.api.ISceneParameters;

public interface ISafetyConvoyView extends IView {

    public interface SafetyConvoyListener {
        void onCancel();

        void onCountChanged(int count);

        void onFinish();

        void onMessage(String str);

        void onShare(String title, String content, boolean useScreenShot);

        void onStart();

        void onStop();
    }

    void hideConvoy();

    void refreshConvoy();

    void setListener(SafetyConvoyListener listener);

    void setSceneParametersCallBack(ISceneParameters sceneParameters);

    void showConvoy();
}
