package com.didi.map.sdk.assistant.business.scene;

import android.content.Context;

import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.business.AbsWakeScenePresenter;
import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.business.NavTtsStatusListener;
import com.didi.map.sdk.assistant.business.VATtsText;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.tts.VATTsPlayer;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.didi.map.sdk.assistant.ui.IDidiVoiceView;
import com.didi.map.sdk.assistant.ui.WakeScene;
import com.didichuxing.apollo.sdk.Apollo;

import org.json.JSONException;
import org.json.JSONObject;

public class NaviYawWakeScenePresenter extends AbsWakeScenePresenter {
    public static final String DEFAULT_LISTENEING_CONTENT = "是的";
    /**
     * Stays 0 when the params carry no bundle; getInt also gives 0 when the bundle has no yawType
     * key.
     */
    public int yawType = 0;
    public WakeSceneDispatcher.NaviYawWakeSceneParams yawParams;

    @Override
    public void enter(final Context context, String currentPageType, WakeScene wakeScene, WakeSceneDispatcher.WakeSceneParams wakeSceneParams, DidiVoiceViewPresenter didiVoiceViewPresenter) {
        super.enter(context, currentPageType, wakeScene, wakeSceneParams, didiVoiceViewPresenter);

        if (didiVoiceViewPresenter != null) {
            didiVoiceViewPresenter.showSpeakingView(null);
        }
        if (wakeSceneParams instanceof WakeSceneDispatcher.NaviYawWakeSceneParams) {
            // Unlike the change-route scene, this runnable starts no countdown. It only checks
            // removal and quit state when the prompt ends, then plays the activation sound.
            final Runnable enterRunnable = new Runnable() {
                @Override
                public void run() {
                    boolean isRemoved = didiVoiceViewPresenter != null && didiVoiceViewPresenter.isRemoved();
                    log("play enterScene vaTtsText onPlayComplete isRemoved=" + isRemoved + " quit=" + NaviYawWakeScenePresenter.this.isQuit);
                    if (isRemoved) {
                        return;
                    }
                    if (NaviYawWakeScenePresenter.this.isQuit) {
                        return;
                    }
                    VATtsText vaTtsText2 = new VATtsText(0, "", "navi/voiceassist_activation.m4a", "");
                    vaTtsText2.setGuideVoice(true);
                    VATTsPlayer.getInstance().playVoiceAssistText(vaTtsText2, new NavTtsStatusListener() {
                        @Override
                        public void onPlayComplete() {
                            // As in ChangeRouteScenePresenter: the scene may quit while the
                            // activation sound plays; otherwise listening starts.
                            if (NaviYawWakeScenePresenter.this.isQuit) {
                                log("play welcome done but return for isQuit");
                                return;
                            }
                            if (context != null) {
                                NaviAssistManager.getInstance(context).onWelcomePlayDone();
                            }
                        }
                    });
                }
            };
            yawParams = (WakeSceneDispatcher.NaviYawWakeSceneParams) wakeSceneParams;
            // yawType is read before the prompt text is built because it keys the toggle
            // parameter, e.g. yawType 2 reads yawType_2.
            if (yawParams.extraBundle != null) {
                yawType = yawParams.extraBundle.getInt("yawType");
            }
            log("yaw:" + yawType);
            if (yawParams.vaTtsText != null) {
                String yawText = "";
                if (yawParams.extraBundle != null) {
                    // With no bundle the suffix stays empty and the prompt is spoken as given. A
                    // missing parameter also yields an empty suffix.
                    yawText = Apollo.getToggle("gray_map_navi_assistant_outway_text").getExperiment().getParam("yawType_" + yawType, "");
                }
                log("a:" + yawText);
                // Changes the caller's VATtsText in place, so entering again with the same params
                // would append the suffix again.
                yawParams.vaTtsText.setText(yawParams.vaTtsText.getText() + yawText);
                VATTsPlayer.getInstance().playVoiceAssistText(yawParams.vaTtsText, new NavTtsStatusListener() {
                    @Override
                    public void onPlayComplete() {
                        enterRunnable.run();
                    }
                });
            } else {
                enterRunnable.run();
            }
        }
        // Sits outside the instanceof check, so the report is sent on every entry, even when the
        // params are of another type.
        AssistantOmegaReport.naviYawWakeSceneOutWayBt();
    }

    @Override
    public String getCustomListeningContents() {
        // Falls back to DEFAULT_LISTENEING_CONTENT when the toggle has no yawType_text_<n>
        // parameter for the current yawType, e.g. yawType_text_0 when no bundle was given.
        return Apollo.getToggle("gray_map_navi_assistant_outway_text").getExperiment().getParam("yawType_text_" + yawType, DEFAULT_LISTENEING_CONTENT);
    }

    @Override
    public String getPageProperties() {
        if (!isQuit && wakeScene != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("event_name", wakeScene.sceneNameForServer);
                // yawType is sent as a string, e.g. "0" when no bundle was given.
                jsonObject.put("event_name_sub_type", yawType + "");
                return "\"pop_event_info\":" + jsonObject.toString();
            } catch (JSONException e) {
            }
        }
        return null;
    }

    @Override
    public void handleActionResult(ActionResult actionResult) {
    }

    @Override
    public void onQuitVoiceView(IDidiVoiceView didiVoiceView, int quitType) {
        // Instead of starting a countdown, closing the voice view ends the yaw scene through
        // VoiceManager, with the page type fixed to navi_page and the last flag false.
        VoiceManager.getInstance().quitWakeScene("navi_page", WakeScene.NAVI_YAW, false);
    }

    @Override
    public void quit() {
        super.quit();
    }
}
