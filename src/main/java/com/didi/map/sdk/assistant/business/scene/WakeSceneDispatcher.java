package com.didi.map.sdk.assistant.business.scene;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.map.sdk.assistant.business.AbsWakeScenePresenter;
import com.didi.map.sdk.assistant.business.VATtsText;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.didi.map.sdk.assistant.ui.WakeScene;

public class WakeSceneDispatcher {

    /**
     * Returns null when the scene is null, the page type is null or empty, or the scene matches
     * none of the three kinds. The kinds are tested in the order change route, modify destination,
     * yaw, so the first match wins if a scene reports more than one.
     */
    public static AbsWakeScenePresenter enter(final Context context, String currentPageType, WakeScene wakeScene,
                                              WakeSceneDispatcher.WakeSceneParams wakeSceneParams, DidiVoiceViewPresenter didiVoiceViewPresenter) {
        if (wakeScene == null) {
            NaviAssistantLogger.getInstance().log2sd("WakeSceneDispatcher", "enter failed for wakeScene is null");
            return null;
        }
        if (TextUtils.isEmpty(currentPageType)) {
            NaviAssistantLogger.getInstance().log2sd("WakeSceneDispatcher", "enter failed for pageName is null");
            return null;
        }
        AbsWakeScenePresenter changeRoutePresenter = null;
        if (wakeScene.isChangeRouteWakeScene()) {
            changeRoutePresenter = new ChangeRouteScenePresenter();
            changeRoutePresenter.enter(context, currentPageType, wakeScene, wakeSceneParams, didiVoiceViewPresenter);
        } else if (wakeScene.isModifyDestWakeScene()) {
            ChangeDestWakeScene changeDestWakeScene = new ChangeDestWakeScene();
            changeDestWakeScene.enter(context, currentPageType, wakeScene, wakeSceneParams, didiVoiceViewPresenter);
            changeRoutePresenter = changeDestWakeScene;
        } else if (wakeScene.isNaviYawWakeScene()) {
            NaviYawWakeScenePresenter naviYawWakeScenePresenter = new NaviYawWakeScenePresenter();
            naviYawWakeScenePresenter.enter(context, currentPageType, wakeScene, wakeSceneParams, didiVoiceViewPresenter);
            changeRoutePresenter = naviYawWakeScenePresenter;
        }

        return changeRoutePresenter;
    }

    /**
     * Base parameters; among the presenters here, only the yaw presenter reads extraBundle.
     */
    public static class WakeSceneParams {
        public Bundle extraBundle;
    }

    /**
     * vaTtsText is the prompt spoken before the activation sound; when it is null the presenter
     * goes straight to the activation sound.
     */
    public static class ChangeRouteWakeSceneParams extends WakeSceneParams{
        public VATtsText vaTtsText;
    }

    public static class NaviYawWakeSceneParams extends WakeSceneParams{
        public VATtsText vaTtsText;
    }

}
