/*
 * Turns the outcome of an executed assistant action into a reported status, a posted
 * ActionExecEvent, spoken feedback and the closing of the voice view. handleExeStatus maps
 * exeStatus to a status code and picks the matching TTS text, and the onActionResult overloads
 * then narrow down to the six-argument form. The view is closed and a RestartEvent posted either
 * right away when there is nothing to speak, or in the TTS completion callback, unless the result
 * asks to continue a multi-turn dialogue.
 */
package com.didi.map.sdk.assistant.orange;

import android.text.TextUtils;

import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.business.NavTtsStatusListener;
import com.didi.map.sdk.assistant.business.VATtsText;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.event.ActionExecEvent;
import com.didi.map.sdk.assistant.event.MultiTurnEvent;
import com.didi.map.sdk.assistant.event.RestartEvent;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.nav.ActionExecResult;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.tts.VATTsPlayer;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.maprepo.settinguserinfo.UserInfos;

import org.greenrobot.eventbus.EventBus;

public class OrangeActionExecutor {

    public static final String VOICE_DEFAULT_ERROR = "抱歉，执行失败，请重试";
    public static final String VOICE_NET_ERROR = "请检查网络设置";


    /**
     * Values for playType: only PLAY_TYPE_NETEXCEPTION changes behaviour, and any other value
     * takes the normal playback path.
     */
    public static final int PLAY_TYPE_NOTMAL = 0;
    public static final int PLAY_TYPE_NETEXCEPTION = 1;

    public static void logExecutor(String msg) {
        NaviAssistantLogger.getInstance().log2sd("VoiceManager", "OrangeActionExecutor_" + msg);
    }

    /**
     * Status codes passed on are 1 for success, 2 for failure and 3 for skip; a null
     * actionExecutResult counts as failure and plays actionFailTts. mActionResult is dereferenced
     * in both branches, so it has to be non-null.
     */
    public static void handleExeStatus(ActionExecResult actionExecutResult, ActionResult mActionResult, String pageName) {
        logExecutor("actionExecutResult = " + actionExecutResult);
        if (actionExecutResult == null) {
            onActionResult(mActionResult, pageName, 2, mActionResult.actionFailTts);
        }  else {
            // Stored on the result so the events posted later carry the executor's outcome with
            // it.
            mActionResult.executResult = actionExecutResult;
            // exeStatus: 0 success, 1 skip, 2 fail, 3 quit
            switch (actionExecutResult.exeStatus){
                case 0:
                    onActionResult(mActionResult, pageName, 1, mActionResult.actionSuccTts);
                    break;
                case 1:
                    onActionResult(mActionResult, pageName, 3, mActionResult.actionSkipTts);
                    break;
                case 2:
                    onActionResult(mActionResult, pageName, 2, mActionResult.actionFailTts);
                    break;
                case 3:
                    // Quitting speaks nothing, so no TTS callback will close the view: the restart
                    // and removal are done right here, and the -1 playType and closeType have no
                    // effect.
                    onActionResult(mActionResult, pageName, 2, null , -1, -1);
                    EventBus.getDefault().post(new RestartEvent());
                    VoiceManager.getInstance().removeDidiVoiceView(3);
                    break;
                // Any other exeStatus is ignored: nothing is reported, posted or closed.
                default:
                    break;
            }

        }
    }

    /**
     * With empty text, no playback will ever close the view, so it is closed here with close type
     * 3 after the report; with text, closing is left to the playback completion.
     */
    public static void onActionResult(ActionResult result, String page, int statusCode, String playcontent) {
        if (TextUtils.isEmpty(playcontent)) {
            logExecutor("Error!!!,playcontent is null !! it is not a normal step");
            onActionResult(result, page, statusCode, null , PLAY_TYPE_NOTMAL);
            EventBus.getDefault().post(new RestartEvent());
            VoiceManager.getInstance().removeDidiVoiceView(3);
        } else {
            logExecutor("playcontent =" + playcontent);
            onActionResult(result, page, statusCode, playcontent , PLAY_TYPE_NOTMAL);
        }
    }

    public static void onActionResult(ActionResult result, String sessionId, int statusCode, String playcontent , int playType){
        onActionResult(result, sessionId, statusCode, playcontent, playType, 3);
    }
    
    public static void onActionResult(final ActionResult result, String sessionId, int statusCode, String playcontent , int playType , final int closeType) {
        // A null result is only logged: there is no report, no ActionExecEvent and no change to
        // the view.
        if (result == null) {
            logExecutor("onActionResult return for result is null , playcontent=" + playcontent + " playType=" + playType + " closeType=" + closeType);
            return;
        }
        // Reported and posted before any playback, so listeners get the status even when there is
        // no text to play.
        AssistantOmegaReport.didiAssistantActionReport(result,UserInfos.getInstance().getProvider()
                .getUserId(),sessionId,result.action,String.valueOf(statusCode));
        ActionExecEvent actionExecEvent = new ActionExecEvent(result, statusCode);
        EventBus.getDefault().post(actionExecEvent);
        if (!TextUtils.isEmpty(playcontent)){
            // Example: playType 0 shows playcontent and closes with the given closeType; playType
            // 1 shows the fixed VOICE_NET_ERROR caption while speaking playcontent, and always
            // closes with type 3.
            if (playType != PLAY_TYPE_NETEXCEPTION) {
                logExecutor("playText: " + playcontent);
                VoiceManager.getInstance().showSpeakingView(playcontent);
                final VATtsText orangeTtsText = new VATtsText(0, playcontent, "", "");
                VATTsPlayer.getInstance().playVoiceAssistText(orangeTtsText, new NavTtsStatusListener() {
                    @Override
                    public final void onPlayComplete() {
                        // When multi-turn continues, the view stays open and a MultiTurnEvent
                        // carrying the same result is posted instead of a restart.
                        if (VoiceManager.getInstance().shouldContinueMultiTurn(result)) {
                            MultiTurnEvent event = new MultiTurnEvent();
                            event.actionResult = result;
                            EventBus.getDefault().post(event);
                        } else {
                            logExecutor("playText onPlayComplete");
                            EventBus.getDefault().post(new RestartEvent());
                            VoiceManager.getInstance().removeDidiVoiceView((DidiVoiceViewPresenter) null, closeType);
                        }
                    }
                });
            } else {
                logExecutor("playTextNetException: " + playcontent);
                VoiceManager.getInstance().showSpeakingViewNetException(VOICE_NET_ERROR);
                final VATtsText orangeTtsText = new VATtsText(0, playcontent, "", "");
                VATTsPlayer.getInstance().playVoiceAssistText(orangeTtsText, new NavTtsStatusListener() {
                    @Override
                    public final void onPlayComplete() {
                        logExecutor("playText onPlayComplete");
                        EventBus.getDefault().post(new RestartEvent());
                        VoiceManager.getInstance().removeDidiVoiceView(3);
                    }
                });
            }
        }
    }
}
