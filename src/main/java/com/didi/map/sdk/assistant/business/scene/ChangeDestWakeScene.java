/*
 * Tracks a destination-change wake scene. On entry it reads the cached action result from
 * VoiceManager, keeps any candidate POIs it carries, and starts the session round at 1. Later
 * action results replace the candidates or advance the round. getPageProperties serialises the
 * scene name, an opt_type and the candidate list into a fragment for the caller, and quit resets
 * the round to 0.
 */
package com.didi.map.sdk.assistant.business.scene;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.sdk.assistant.action.ActionParser;
import com.didi.map.sdk.assistant.action.bean.CandidatePoi;
import com.didi.map.sdk.assistant.action.bean.SessionRound;
import com.didi.map.sdk.assistant.business.AbsWakeScenePresenter;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.net.action.LocalErrorActionResult;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.didi.map.sdk.assistant.ui.IDidiVoiceView;
import com.didi.map.sdk.assistant.ui.WakeScene;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeDestWakeScene extends AbsWakeScenePresenter {
    public final Gson gson = new Gson();
    public CandidatePoi candidatePoi;
    public int sessionRoundCount;

    /**
     * Only the two replace actions (multiple or single) overwrite candidatePoi. Any other action
     * leaves the previous candidates in place, so a result without candidates never clears them.
     */
    public final void parseCandidatePoi(ActionResult actionResult) {
        if (TextUtils.equals("navi_end_replace_multiple", actionResult.action)
                || TextUtils.equals("navi_end_replace_single", actionResult.action)) {
            candidatePoi = ActionParser.parserActionProperty(actionResult.action_Property, CandidatePoi.class);
        }
    }

    @Override
    public void enter(Context context, String currentPageType, WakeScene wakeScene, WakeSceneDispatcher.WakeSceneParams wakeSceneParams, DidiVoiceViewPresenter didiVoiceViewPresenter) {
        super.enter(context, currentPageType, wakeScene, wakeSceneParams, didiVoiceViewPresenter);
        ActionResult actionResult = VoiceManager.getInstance().getCacheActionResult();
        parseCandidatePoi(actionResult);
        sessionRoundCount = 1;
    }

    @Override
    public String getPageProperties() {
        if (!isQuit && wakeScene != null) {
            try {
                // The result is a bare key/value fragment with no outer braces, e.g.
                // "pop_event_info":{...},"candidate_poi":[...], so the caller must place it inside
                // an object.
                StringBuilder stringBuilder = new StringBuilder("\"pop_event_info\":");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("event_name", wakeScene.sceneNameForServer);
                // opt_type is 3 for MODIFY_DEST_MULTI and 2 for every other scene routed to this
                // presenter.
                jsonObject.put("opt_type", wakeScene == WakeScene.MODIFY_DEST_MULTI ? 3 : 2);
                stringBuilder.append(jsonObject.toString());
                if (candidatePoi != null && candidatePoi.poiDataList != null) {
                    stringBuilder.append(",\"candidate_poi\":")
                            .append(gson.toJson(candidatePoi.poiDataList));
                }
                return stringBuilder.toString();
            } catch (JSONException e) {
            }
        }
        // Null after quit, when there is no scene, or when building the JSON throws.
        return null;
    }

    @Override
    public int getSessionRound() {
        return sessionRoundCount;
    }

    @Override
    public void handleActionResult(ActionResult actionResult) {
        if (actionResult == null) {
            return;
        }
        if (actionResult instanceof LocalErrorActionResult) {
            // Only a local error with code 4002 counts as a new round; other local errors are
            // ignored, and neither path reparses candidates.
            if (((LocalErrorActionResult) actionResult).errorCode == 4002) {
                sessionRoundCount += 1;
            }
            return;
        } else {
            parseCandidatePoi(actionResult);

            if (TextUtils.equals("navi_end_replace_ignore", actionResult.action)) {
                SessionRound sessionRound = ActionParser.parserActionProperty(actionResult.action_Property, SessionRound.class);
                if (sessionRound != null) {
                    // The round reported in the action property is advanced by one, e.g. a
                    // sessionRound of 2 makes getSessionRound return 3.
                    sessionRoundCount = sessionRound.sessionRound + 1;
                }
            }
        }
    }

    @Override
    public void onQuitVoiceView(IDidiVoiceView didiVoiceView, int quitType) {

    }

    @Override
    public void quit() {
        super.quit();
        sessionRoundCount = 0;
    }
}
