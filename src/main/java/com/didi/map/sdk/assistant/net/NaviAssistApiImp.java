/*
 * Singleton client for the voice assistant backend. It turns request objects into field maps, adds
 * multi-turn session data from VoiceManager and the city id from UserInfos, and sends them through
 * an RPC proxy built once in the constructor. Each of the three requests passes the caller's
 * common parameters and its own field map separately. Each relays the result or IOException to an
 * optional IHttpListener and, on failure, also reports the failure under a label naming the
 * request. getAction consumes the pending multi-turn data, so calling it changes VoiceManager
 * state.
 */
package com.didi.map.sdk.assistant.net;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.sdk.assistant.business.AbsWakeScenePresenter;
import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.net.action.ActionParam;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.net.bubble.BubbleContent;
import com.didi.map.sdk.assistant.net.listening.ListeningContent;
import com.didichuxing.foundation.rpc.RpcService;
import com.maprepo.settinguserinfo.UserInfos;
import com.sdk.poibase.BaseModel;
import com.sdk.poibase.model.IHttpListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 语音助手API 接口实现
 */
public class NaviAssistApiImp extends BaseModel implements INaviAssistApi {

    public static NaviAssistApiImp sInstance;
    public final Context context;
    public final RpcVoiceAssistService rpcService;

    public NaviAssistApiImp(Context context) {
        super(context);
        this.context = context;
        // The backend host comes from the kf.naviassist.host system property when it is set,
        // otherwise from the built-in default. It is read only when the instance is built, so
        // changing the property later has no effect on the singleton.
        rpcService = createService(RpcVoiceAssistService.class, System.getProperty("kf.naviassist.host", "https://voice-assist.example"));
    }

    /**
     * Double-checked creation: the Context from the first call is kept for the life of the
     * process, and contexts passed later are ignored.
     */
    public static NaviAssistApiImp getsInstance(Context context) {
        if (sInstance == null) {
            synchronized (NaviAssistApiImp.class) {
                if (sInstance == null) {
                    sInstance = new NaviAssistApiImp(context);
                }
            }
        }
        return sInstance;
    }

    @Override
    public void getAction(ActionParam actionParam, final IHttpListener<ActionResult> listener) {
        // A null parameter object returns without calling the listener, so a caller waiting on it
        // gets neither success nor failure.
        if (actionParam == null) {
            return;
        }
        HashMap<String, Object> actionParams = new HashMap<>();
        //  语音搜索识别的文本(原始字串)
        actionParams.put("raw_text", actionParam.rawText);
        //  语音搜索识别的搜索结构(结构化字符串)
        actionParams.put("nlp_res", actionParam.nlpRes);
        //  当前页面
        actionParams.put("cur_page", actionParam.curPage);
        //  当前页面属性
        actionParams.put("page_property", actionParam.pageProperty);
        //  司机id
        actionParams.put("driver_id", actionParam.driverId);
        //  司机token
        actionParams.put("driver_token", actionParam.driverToken);
        //  司机当前定位
        actionParams.put("driver_loc_lat", actionParam.driverLocLat);
        //  司机当前定位
        actionParams.put("driver_loc_lng", actionParam.driverLocLng);
        //  司机当前订单id
        actionParams.put("order_id", actionParam.orderId);

        /* 多轮增加参数 */
        AbsWakeScenePresenter scenePresenter = VoiceManager.getInstance().getWakeScenePresenter();
        // session_round is sent only for a positive round, so 0 and negative values leave the key
        // out.
        if (scenePresenter != null) {
            int sessionRound = scenePresenter.getSessionRound();
            if (sessionRound > 0) {
                actionParams.put("session_round", sessionRound);
            }
        }

        int cityId = UserInfos.getInstance().getProvider().getCityId();
        // Any city id from 0 up is sent as a string under urbo; -1 or below omits it.
        if (cityId > -1) {
            actionParams.put("urbo", String.valueOf(cityId));
        }

        // Session data is read and then cleared before the request is sent, so it rides on exactly
        // one request even if that request later fails.
        if (VoiceManager.getInstance().isInMultiTurnDialogue()) {
            actionParams.put("session_info", VoiceManager.getInstance().getMultiTurnData().session_info);
            actionParams.put("session_id", VoiceManager.getInstance().getMultiTurnData().sessionId);
            VoiceManager.getInstance().clearMultiTurnData();
        }

        String asrClient = VoiceManager.getInstance().getClientName();
        if (!TextUtils.isEmpty(asrClient)) {
            actionParams.put("client_name", asrClient);
        }

        //记录下请求参数，不含司机token
        HashMap<String, Object> logParams = new HashMap<>(actionParams);
        logParams.remove("driver_token");
        // Goes through log2sd, which does nothing when no log provider was loaded.
        NaviAssistantLogger.getInstance().log2sd("NaviAssistApi", logParams.toString());

        Map<String, Object> commonParam = actionParam.getCommonParam(context);
        // The common parameters and the request fields go out as two separate maps; the callback
        // forwards to the listener only when one was given.
        rpcService.getAction(commonParam, actionParams, new RpcService.Callback<ActionResult>() {
            @Override
            public void onSuccess(ActionResult actionResult) {
                if (listener != null) {
                    listener.onSuccess(actionResult);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                // The failure report runs even when there is no listener, after onFail returns.
                AssistantOmegaReport.techMapHttpResFail("getAction", 1);
            }
        });
    }

    /**
     * Tips公共文案
     *
     * @param commonParam
     * @param listener
     */
    @Override
    public void getBubbleContent(CommonParam commonParam, final IHttpListener<BubbleContent> listener) {
        if (commonParam == null) {
            return;
        }
        HashMap<String, Object> actionParams = new HashMap<>();
        //  当前页面
        actionParams.put("cur_page", commonParam.curPage);
        //  当前页面属性
        actionParams.put("page_property", commonParam.pageProperty);
        //  司机id
        actionParams.put("driver_id", commonParam.driverId);
        //  司机token
        actionParams.put("driver_token", commonParam.driverToken);
        //  司机当前定位
        actionParams.put("driver_loc_lat", commonParam.driverLocLat);
        //  司机当前定位
        actionParams.put("driver_loc_lng", commonParam.driverLocLng);
        //  司机当前订单id
        if (!TextUtils.isEmpty(commonParam.orderId)) {
            actionParams.put("order_id", commonParam.orderId);
        }
        Map<String, Object> params = commonParam.getCommonParam(context);
        rpcService.getTipsBubble(params, actionParams, new RpcService.Callback<BubbleContent>() {
            @Override
            public void onSuccess(BubbleContent bubbleContent) {
                if (listener != null) {
                    listener.onSuccess(bubbleContent);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                AssistantOmegaReport.techMapHttpResFail("getBubbleContent", 1);
            }
        });
    }


    /**
     * 准备拾取公共文案
     *
     * @param commonParam
     * @param listener
     */
    @Override
    public void getReadyToListeningContent(CommonParam commonParam, final IHttpListener<ListeningContent> listener) {
        if (commonParam == null) {
            return;
        }
        HashMap<String, Object> actionParams = new HashMap<>();
        //  当前页面
        actionParams.put("cur_page", commonParam.curPage);
        //  当前页面属性
        actionParams.put("page_property", commonParam.pageProperty);
        //  司机id
        actionParams.put("driver_id", commonParam.driverId);
        //  司机token
        actionParams.put("driver_token", commonParam.driverToken);
        //  司机当前定位
        actionParams.put("driver_loc_lat", commonParam.driverLocLat);
        //  司机当前定位
        actionParams.put("driver_loc_lng", commonParam.driverLocLng);
        //  司机当前订单id
        if (!TextUtils.isEmpty(commonParam.orderId)) {
            actionParams.put("order_id", commonParam.orderId);
        }

        Map<String, Object> params = commonParam.getCommonParam(context);
        // Same shape as getBubbleContent, but it calls the ready-to-listening endpoint and reports
        // failures under the label Listening.
        rpcService.getTipsReadyToListening(params, actionParams, new RpcService.Callback<ListeningContent>() {
            @Override
            public void onSuccess(ListeningContent listeningContent) {
                if (listener != null) {
                    listener.onSuccess(listeningContent);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
                AssistantOmegaReport.techMapHttpResFail("Listening", 1);
            }
        });
    }
}
