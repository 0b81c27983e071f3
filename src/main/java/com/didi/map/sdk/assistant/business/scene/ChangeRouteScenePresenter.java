package com.didi.map.sdk.assistant.business.scene;

import android.content.Context;

import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.business.AbsWakeScenePresenter;
import com.didi.map.sdk.assistant.business.NavTtsStatusListener;
import com.didi.map.sdk.assistant.business.VATtsText;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.tts.VATTsPlayer;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.didi.map.sdk.assistant.ui.IDidiVoiceView;
import com.didi.map.sdk.assistant.ui.WakeScene;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeRouteScenePresenter extends AbsWakeScenePresenter {
    /**
     * Guards startCountDown so the host is notified at most once per presenter, although both the
     * entry runnable and onQuitVoiceView call it.
     */
    public boolean countDownStarted;

    @Override
    public void handleActionResult(ActionResult actionResult) {
    }

    public final void startCountDown() {
        // With no host the flag stays false, so a later call can still start the countdown.
        if (wakeSceneHost != null && !countDownStarted) {
            countDownStarted = true;
            wakeSceneHost.notifyStartCountDown();
        }
    }

    @Override
    public void enter(final Context context, String currentPageType, WakeScene wakeScene, WakeSceneDispatcher.WakeSceneParams wakeSceneParams, DidiVoiceViewPresenter didiVoiceViewPresenter) {
        super.enter(context, currentPageType, wakeScene, wakeSceneParams, didiVoiceViewPresenter);

        if (didiVoiceViewPresenter != null) {
            didiVoiceViewPresenter.showSpeakingView(null);
        }
        if (wakeSceneParams instanceof WakeSceneDispatcher.ChangeRouteWakeSceneParams) {
            // Runs after the prompt finishes, or at once when there is no prompt. It checks
            // removal and quit state at that later time, not at entry.
            Runnable enterRunnable = new Runnable() {
                @Override
                public void run() {
                    boolean isRemoved = didiVoiceViewPresenter != null && didiVoiceViewPresenter.isRemoved();
                    log("play enterScene vaTtsText onPlayComplete isRemoved=" + isRemoved + " quit=" + ChangeRouteScenePresenter.this.isQuit);
                    // The countdown starts before the removal and quit checks, so it still begins
                    // when the view was removed or the scene quit during the prompt.
                    startCountDown();
                    if (isRemoved) {
                        return;
                    }
                    if (ChangeRouteScenePresenter.this.isQuit) {
                        return;
                    }
                    VATtsText vaTtsText = new VATtsText(0, "", "navi/voiceassist_activation.m4a", "");
                    vaTtsText.setGuideVoice(true);
                    VATTsPlayer.getInstance().playVoiceAssistText(vaTtsText, new NavTtsStatusListener() {
                        @Override
                        public void onPlayComplete() {
                            // isQuit is checked again because the scene can quit while the
                            // activation sound plays.
                            if (isQuit) {
                                log("play welcome done but return for isQuit");
                                return;
                            }
                            NaviAssistantLogger.getInstance().log2sd("ChangeRouteScenePresenter", "playDone.playDone()");
                            if (context != null) {
                                NaviAssistManager naviAssistManager = NaviAssistManager.getInstance(context);
                                naviAssistManager.onWelcomePlayDone();
                            }
                        }
                    });
                }
            };
            WakeSceneDispatcher.ChangeRouteWakeSceneParams changeRouteWakeSceneParams = (WakeSceneDispatcher.ChangeRouteWakeSceneParams) wakeSceneParams;
            if (changeRouteWakeSceneParams.vaTtsText != null) {
                // Appending changes the caller's VATtsText in place, so entering twice with the
                // same params object would append the contents twice.
                changeRouteWakeSceneParams.vaTtsText.setText(changeRouteWakeSceneParams.vaTtsText.getText() + wakeScene.getWakeSceneContents());
                VATTsPlayer.getInstance().playVoiceAssistText(changeRouteWakeSceneParams.vaTtsText, new NavTtsStatusListener() {
                    @Override
                    public void onPlayComplete() {
                        enterRunnable.run();
                    }
                });
            } else {
                enterRunnable.run();
            }
        }
    }

    @Override
    public String getPageProperties() {
        if (!isQuit && wakeScene != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("event_name", wakeScene.sceneNameForServer);
                jsonObject.put("opt_type", 1);
                // Returns a fragment without outer braces, like
                // "pop_event_info":{"event_name":...,"opt_type":1}.
                return "\"pop_event_info\":" + jsonObject.toString();
            } catch (JSONException e) {
            }
        }
        return null;
    }

    @Override
    public void onQuitVoiceView(IDidiVoiceView didiVoiceView, int quitType) {
        // Closing the voice view also starts the countdown if the prompt callback has not done so
        // yet.
        startCountDown();
    }

    @Override
    public void quit() {
        super.quit();
    }
}
