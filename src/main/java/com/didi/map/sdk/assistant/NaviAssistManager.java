/*
 * Runs a voice assistant as a single shared instance. It wires a voice assistant, a voice function
 * and a record-source controller together, tracks the dialogue State, and turns recognised speech
 * into actions. init builds those three collaborators and registers on the default EventBus, so
 * that restart, multi-turn and action events arrive here. setCommonInfo and setSelfDrivingPageInfo
 * must run before init, because init and the request builders read driverInfo, orderInfo and the
 * page info without null checks. getAction sends the recognised text with a page-specific JSON
 * context to the server and routes the reply, or a locally built error result, through
 * dispatchActionResult2 to a weakly held executor. A main-thread Handler delays handing the
 * recorder back to an outer record source.
 */
package com.didi.map.sdk.assistant;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RestrictTo;

import com.didi.map.sdk.assistant.business.AbsWakeScenePresenter;
import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.business.VoiceAssistUIListener;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.event.ActionExecEvent;
import com.didi.map.sdk.assistant.event.MultiTurnEvent;
import com.didi.map.sdk.assistant.event.RestartEvent;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.nav.IActionExecutor;
import com.didi.map.sdk.assistant.nav.IDriverInfo;
import com.didi.map.sdk.assistant.nav.IOrderInfo;
import com.didi.map.sdk.assistant.nav.ISelfDrivingPageInfo;
import com.didi.map.sdk.assistant.net.CommonParam;
import com.didi.map.sdk.assistant.net.NaviAssistApiImp;
import com.didi.map.sdk.assistant.net.action.ActionParam;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.net.action.LocalErrorActionResult;
import com.didi.map.sdk.assistant.net.bubble.BubbleContent;
import com.didi.map.sdk.assistant.net.bubble.TextContent;
import com.didi.map.sdk.assistant.net.listening.ListeningContent;
import com.didi.map.sdk.assistant.orange.Latlng;
import com.didi.map.sdk.assistant.recordsource.AudioRecordManagerWrapper;
import com.didi.map.sdk.assistant.recordsource.RecordSourceApollo;
import com.didi.map.sdk.assistant.recordsource.RecordSourceController;
import com.didi.map.sdk.assistant.spi.SpiLoader;
import com.didi.map.sdk.assistant.state.State;
import com.didi.map.sdk.assistant.util.Utils;
import com.didi.map.sdk.assistant.voiceassist.DidiVoiceAssistant;
import com.didi.map.sdk.assistant.voiceassist.DidiVoiceFunction;
import com.didi.map.sdk.assistant.voiceassist.IVoiceAssistant;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.maprepo.settinguserinfo.UserInfos;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state sits in public fields of the one instance made by getInstance, and the anonymous
 * callbacks read those fields when they run, so a field replaced later (for example by init) is
 * what those callbacks then use.
 */
public class NaviAssistManager implements INaviAssistanOperation {
    /**
     * Set once by getInstance, which checks and assigns it without any lock.
     */
    public static NaviAssistManager instance;
    /**
     * Fallback guide tip that requestGuideTip returns when the toggle is off or supplies no usable
     * text.
     */
    public static final String WELCOME_WORD = "在呢";
    public DidiVoiceAssistant voiceAssistant;
    
    public DidiVoiceFunction voiceFunction;
    /**
     * Held weakly, so once the executor has been collected dispatchActionResult2 only logs and the
     * result goes nowhere; destroy sets it to null.
     */
    public WeakReference<IActionExecutor> actionExecutorRef;
    
    public ISelfDrivingPageInfo mSelfDrivingPageInfo;
    public IDriverInfo driverInfo;
    public IOrderInfo orderInfo;
    
    /**
     * Passed to updateVoiceViewCallback.wakeUp; when the hint sound finishes it calls
     * onWelcomePlayDone, which is what actually starts listening.
     */
    public IHintSoundPlayDone playDone;
    public NaviAssistConfig config;
    public RecordSourceController recordSourceController;
    public Context context;
    public IUpdateVoiceViewCallback updateVoiceViewCallback;
    /**
     * The HTTP callbacks in getAction compare this against SENTTEXT and PROCESSINTENT to decide
     * whether a reply that arrives late is still acted on.
     */
    public State currentState;
    
    /**
     * Bound to the main looper; it only ever receives releaseRecorderRunnable, and
     * unInitVoiceAssistent clears everything queued on it.
     */
    public Handler handler;
    /**
     * Posted with a delay by notifyMapReleaseRecorder; it hands recording back to the outer record
     * source once the voice view has been removed.
     */
    public Runnable releaseRecorderRunnable;
    
    /**
     * Only the first call builds the instance; later calls ignore their context argument. It keeps
     * the application context rather than the given one, so the singleton does not keep a caller's
     * Activity alive.
     */
    public static NaviAssistManager getInstance(Context context) {
        if (null == instance) {
            instance = new NaviAssistManager();
            Context appContext = context.getApplicationContext();
            instance.context = appContext;
            instance.handler = new Handler(Looper.getMainLooper());
            instance.releaseRecorderRunnable = new Runnable() {
                @Override
                public void run() {
                    // The returned flag says whether the recorder has to be handed back; when it
                    // is false nothing else in this runnable runs.
                    boolean needNotifyMapReleaseRecord = VoiceManager.getInstance().removeVoiceViewAndRestart(false);
                    if (needNotifyMapReleaseRecord) {
                        boolean recording = AudioRecordManagerWrapper.isAudioRecordManagerRecording();
                        NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "notifyMapReleaseRecorder recording="+recording);
                        // An outer recorder that is not recording is reported with code 2, but the
                        // switch below still happens.
                        if (!recording) {
                            AssistantOmegaReport.didiAssistanceReportError(2, "no outer record");
                        }
                        // Dereferences recordSourceController, which notifyMapReleaseRecorder
                        // checked before posting; unInitVoiceAssistent clears any pending post.
                        instance.recordSourceController.useOutRecordSource();
                    }
                }
            };
            // Stays NONE until init, a wake-up or a start moves it to IDLE or another state.
            instance.currentState = State.NONE;
            instance.playDone = new IHintSoundPlayDone() {
                        @Override
                        public void playDone() {
                            instance.onWelcomePlayDone();
                        }
                    };
        }
        
        return instance;
    }
    
    /**
     * Returns false for a null context. Otherwise the legacy NetworkInfo is tried first, and only
     * if it does not report connected are the active network's capabilities inspected.
     */
    public static boolean isNetWorkConnectedV2(Context context) {
        if (context == null) {
            NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "isNetWorkConnectedV2 but context is null");
            return false;
        }
        boolean isConnected = false;
        ConnectivityManager cm = (ConnectivityManager) SystemUtils.getSystemService(context, Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = SystemUtils.getActiveNetworkInfo(cm);
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }
            // Fallback when NetworkInfo is missing or not connected: any listed transport or the
            // INTERNET capability counts as connected. For example, an active network with only a
            // VPN transport yields true.
            NetworkCapabilities actNw = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (actNw != null) {
                // 判断是否连接 wifi/数据/蓝牙/VPN/以太网，或具备网络能力
                isConnected =
                        actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || actNw
                                .hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || actNw
                        .hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) || actNw
                        .hasTransport(NetworkCapabilities.TRANSPORT_VPN) || actNw
                        .hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) || actNw
                        .hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
        }
        return isConnected;
    }
    
    /**
     * 根据参数构建CommonParam
     */
    public final CommonParam buildCommonParam(String pageName) {
        CommonParam param = new CommonParam();

        param.curPage = pageName;
        param.driverId = TextUtils.isEmpty(driverInfo.getDriverId()) ? "" : driverInfo.getDriverId();
        param.driverPhone = TextUtils.isEmpty(driverInfo.getDriverPhone()) ? "" : driverInfo.getDriverPhone();
        param.driverId = TextUtils.isEmpty(driverInfo.getDriverId()) ? "" : driverInfo.getDriverId();
        param.driverToken = TextUtils.isEmpty(driverInfo.getDriverToken()) ? "" : driverInfo.getDriverToken();

        String orderId = orderInfo.getOrderId();
        if (!TextUtils.isEmpty(orderId)) {
            param.orderId = orderId;
        }
        //位置信息
        DIDILocation didiLocation = DIDILocationManager.getInstance(context).getLastKnownLocation();
        if (didiLocation != null) {
            param.driverLocLat = didiLocation.getLatitude();
            param.driverLocLng = didiLocation.getLongitude();
        }
        // Product id, access key and requester type come from whatever config was most recently
        // passed to init or updateAssistConfig.
        param.productid = config.productId;
        param.accKey = config.accKey;
        param.requesterType = config.requestType;
        return param;
    }
    
    @Subscribe
    public void actionExecuteResult(ActionExecEvent actionExecuteEvent){
        if (null == actionExecuteEvent) {
            return;
        }
        if (null != actionExecuteEvent.result) {
            NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "actionExecuteResult event: "+ actionExecuteEvent.result.action);
        }
    }
    
    /**
     * VoiceManager receives the result first and the executor second, but both happen only while
     * the executor is still reachable; otherwise the call just logs. A null result is passed
     * through to both unchanged.
     */
    public final void dispatchActionResult2(ActionResult result){
        NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "result action ="+ (result == null? "null":result.action));
        
        IActionExecutor realActionExecutor = null;
        if (null != actionExecutorRef) {
            realActionExecutor = actionExecutorRef.get();
        }else {
            NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "mActionExecutorWeakRef is nulll");
        }
        if (null != realActionExecutor) {
            VoiceManager.getInstance().dispatchActionResult(result);
            realActionExecutor.executeAction(result);
        }else {
            NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "realActionExecutor is null");
        }
    }
    
    /**
     * Builds the current position context as a JSON string, with every key optional. City ids are
     * written as strings and only when greater than -1, so city 0 is kept. For example, cityId 1
     * with a mis city of -1 and no UI listener gives {"cur_urbo":"1"}, plus "direction" if a
     * location exists. The result is "{}" when nothing is available and null only on a
     * JSONException.
     */
    public final String getCurrentPoiInfo() {
        DIDILocation loc = DIDILocationManager.getInstance(context).getLastKnownLocation();
        try {
            JSONObject object = new JSONObject();
            if (loc != null) {
                object.put("direction", String.valueOf(loc.getBearing()));
            }
            int cur_urbo = UserInfos.getInstance().getProvider().getCityId();
            if (cur_urbo > -1) {
                object.put("cur_urbo", "" + cur_urbo);
            }
            int set_urbo = SpiLoader.getInstance().getMisCityId();
            if (set_urbo > -1) {
                object.put("set_urbo", "" + set_urbo);
            }
            // Map center and link name come from the UI listener that VoiceManager reports as
            // current; without one, these keys are left out.
            VoiceAssistUIListener listener = VoiceManager.getInstance().getCurrentUiListener();
            if (listener != null) {
                Latlng select = listener.getMapCenter();
                if (select != null) {
                    object.put("select_lng", select.lng);
                    object.put("select_lat", select.lat);
                }
                String linkName = listener.getLinkName();
                if (!TextUtils.isEmpty(linkName)) {
                    object.put("link_name", linkName);
                }
            }
            return object.toString();
        } catch (JSONException e) {
            NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "getCurrentPoiInfo fail " +e.getMessage());
            return null;
        }
    }
    
    @Override
    public void cancelVoiceAssistant() {
        NaviAssistantLogger.getInstance().log2sd("NaviAssistManager",  "cancelVoiceAssistant " + "mCurrentState=" + currentState);
        if (null != voiceAssistant) {
            voiceAssistant.cancelVA();
            if (recordSourceController != null) {
                recordSourceController.cancelVA();
            }
        }
        if (null != voiceFunction) {
            voiceFunction.cancelVoiceAssistant();
        }
    }
    
    @Override
    public void destroy() {
        NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "destroy");
        // Unregistering first means an event posted while the stop and uninit below run can no
        // longer reach needRestart or needMultiTurn.
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        actionExecutorRef = null;
        // Stop runs before uninit, so the assistant and voiceFunction are stopped before
        // unInitVoiceAssistent sets IDLE and clears the handler.
        stopVoiceAssistant(); 
        unInitVoiceAssistent();
    }
    
    /**
     * Error code 2001 maps to the network-unavailable action without an analytics report. Any
     * other code maps to the generic exception action and is reported with the driver id, or
     * "nologin" when there is no driverInfo. The given text is attached as actionSkipTts.
     */
    public void executeException(int errorCode, String ttsTextSkipBubble) {
        setCurrentState(State.PROCESSINTENT);
        LocalErrorActionResult result = new LocalErrorActionResult();
        result.errorCode = errorCode;
        if (errorCode == 2001) {
            result.action = "exception_net_unavailable";
        }else {
            result.action = "exception";
            String driverId = driverInfo == null ? "nologin":driverInfo.getDriverId();
            AssistantOmegaReport.didiAssistanceReportExceptionReason(errorCode,driverId);
        }
        result.actionSkipTts = ttsTextSkipBubble;
        NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "executeException result: " + result.toString());
        dispatchActionResult2(result);
    }
    
    /**
     * Network loss is checked before anything else and answered locally with the
     * network-unavailable action. Empty rawData is answered locally with reason code 1. Otherwise
     * an ActionParam is sent asynchronously, and its reply is dispatched only if currentState
     * still allows it.
     */
    public void getAction(String rawData, String nlp) {
        //先检查网络
        boolean isNetWorkConnectedV2 = isNetWorkConnectedV2(context);
        if (!isNetWorkConnectedV2) {
            setCurrentState(State.PROCESSINTENT);
            ActionResult result = new ActionResult();
            result.action = "exception_net_unavailable";
            result.actionSkipTts = "请检查网络设置";
            dispatchActionResult2(result);
            NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "getAction but network net connect");
            return;
        }
        if (!TextUtils.isEmpty(rawData)) {
            ActionParam actionParam = new ActionParam();
            actionParam.rawText = rawData;
            if (!TextUtils.isEmpty(nlp)) {
                actionParam.nlpRes = nlp;
            }
            actionParam.curPage = mSelfDrivingPageInfo.getPageName();
            String pagePropertyString = null;
            if (mSelfDrivingPageInfo != null) {
                String pageName = mSelfDrivingPageInfo.getPageName();
                // The main, poi and rec pages build {"end_poi":...,"cur_poi_info":...}, adding a
                // comma only when end_poi was written. For example, no end POI and a cur info of
                // "{}" give {"cur_poi_info":{}}. Any other page name leaves pagePropertyString
                // null, so pageProperty stays unset.
                if ("main_page".equals(pageName)) {
                    //end poi
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("{");
                    boolean hasEndPoi = false;
                    RpcPoiBaseInfo pointInfo = mSelfDrivingPageInfo.getEndPoi();
                    if (pointInfo != null) {
                        stringBuilder.append("\"end_poi\":");
                        // A null from pointToJsonString is appended as the text null, which still
                        // parses as a JSON null value.
                        stringBuilder.append(pointToJsonString(pointInfo));
                        hasEndPoi = true;
                    }
                    String curPageInfo = getCurrentPoiInfo();
                    // getCurrentPoiInfo returns "{}" rather than empty when it has no data, so
                    // this key is present unless building that JSON failed.
                    if (!TextUtils.isEmpty(curPageInfo)) {
                        if(hasEndPoi){
                            stringBuilder.append(",");
                        }
                        stringBuilder.append("\"cur_poi_info\":");
                        stringBuilder.append(curPageInfo);
                    }
                    stringBuilder.append("}");
                    pagePropertyString = stringBuilder.toString();
                } else if ("poi_page".equals(pageName)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("{");
                    boolean hasEndPoi = false;
                    RpcPoiBaseInfo pointInfo = mSelfDrivingPageInfo.getEndPoi();
                    if (pointInfo != null) {
                        stringBuilder.append("\"end_poi\":");
                        stringBuilder.append(pointToJsonString(pointInfo));
                        hasEndPoi  = true;
                    }
                    String curPageInfo = getCurrentPoiInfo();
                    if (!TextUtils.isEmpty(curPageInfo)) {
                        if(hasEndPoi){
                            stringBuilder.append(",");
                        }
                        stringBuilder.append("\"cur_poi_info\":");
                        stringBuilder.append(curPageInfo); 
                    }
                    stringBuilder.append("}");
                    pagePropertyString = stringBuilder.toString();
                } else if ("rec_page".equals(pageName)) {
                    //推荐页
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("{");
                    boolean hasEndPoi = false;
                    RpcPoiBaseInfo pointInfo = mSelfDrivingPageInfo.getEndPoi();
                    if (pointInfo != null) {
                        stringBuilder.append("\"end_poi\":");
                        stringBuilder.append(pointToJsonString(pointInfo));
                        hasEndPoi  = true;
                    }
                    String curPageInfo = getCurrentPoiInfo();
                    if (!TextUtils.isEmpty(curPageInfo)) {
                        if(hasEndPoi){
                            stringBuilder.append(",");
                        }
                        stringBuilder.append("\"cur_poi_info\":");
                        stringBuilder.append(curPageInfo);
                    }
                    stringBuilder.append("}");
                    pagePropertyString = stringBuilder.toString();
                } else if ("navi_page".equals(pageName)) {
                    //end poi
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("{");
                    boolean hasPre = false;
                    RpcPoiBaseInfo endPoi = mSelfDrivingPageInfo.getEndPoi();
                    if (endPoi != null) {
                        stringBuilder.append("\"end_poi\":");
                        stringBuilder.append(pointToJsonString(endPoi));
                        hasPre = true;
                    }
                    RpcPoiBaseInfo startPoi = mSelfDrivingPageInfo.getStartPoi();
                    if (startPoi != null) {
                        if(hasPre){
                            stringBuilder.append(",");
                        }
                        stringBuilder.append("\"start_poi\":");
                        stringBuilder.append(pointToJsonString(startPoi));
                        hasPre = true;
                    }
                    List<RpcPoiBaseInfo> wayInfos = mSelfDrivingPageInfo.getWayPois();
                    if (!CollectionUtil.isEmpty(wayInfos)) {
                        if(hasPre){
                            stringBuilder.append(",");
                        }
                        stringBuilder.append("\"way_poi\":");
                        stringBuilder.append(getWayPointsJsonString(wayInfos));
                        hasPre = true;
                    }
                    String curPageInfo = getCurrentPoiInfo();
                    if (!TextUtils.isEmpty(curPageInfo)) {
                        if(hasPre){
                            stringBuilder.append(",");
                        }
                        stringBuilder.append("\"cur_poi_info\":");
                        stringBuilder.append(curPageInfo);
                        hasPre = true;
                    }
                    // The wake scene presenter's page properties are appended raw, without a key,
                    // so that string must already consist of complete "key":value members. For
                    // example, "\"k\":1" after an end POI yields {"end_poi":{...},"k":1}.
                    AbsWakeScenePresenter wakeScenePresenter = VoiceManager.getInstance().getWakeScenePresenter();
                    if (wakeScenePresenter != null) {
                        String wakeProperty = wakeScenePresenter.getPageProperties();
                        if (!TextUtils.isEmpty(wakeProperty)) {
                            if(hasPre){
                                stringBuilder.append(",");
                            }
                            stringBuilder.append(wakeProperty);
                        }
                    }
                    stringBuilder.append("}");
                    pagePropertyString = stringBuilder.toString();
                }
            }
            // An empty string here (pages without a branch) leaves pageProperty unset rather than
            // sending "".
            if (!TextUtils.isEmpty(pagePropertyString)) {
                actionParam.pageProperty = pagePropertyString;
            }
            DIDILocation didiLocation = null;
            // Unlike buildCommonParam, empty driver fields fall back to the logged-in user's id,
            // phone and token from UserInfos instead of "".
            actionParam.driverId = TextUtils.isEmpty(driverInfo.getDriverId()) ? UserInfos.getInstance().getProvider().getUserId() : driverInfo.getDriverId();
            actionParam.driverPhone = TextUtils.isEmpty(driverInfo.getDriverPhone()) ? UserInfos.getInstance().getProvider().getPhoneNumber() : driverInfo.getDriverPhone();
            actionParam.driverToken = TextUtils.isEmpty(driverInfo.getDriverToken()) ? UserInfos.getInstance().getProvider().getToken() : driverInfo.getDriverToken();
            
            //位置信息
            didiLocation = DIDILocationManager.getInstance(context).getLastKnownLocation();
            if (didiLocation != null) {
                actionParam.driverLocLat = didiLocation.getLatitude();
                actionParam.driverLocLng = didiLocation.getLongitude();
            }
            actionParam.productid = config.productId;
            actionParam.accKey = config.accKey;
            actionParam.requesterType = config.requestType;
            // The reply arrives later, so each callback re-reads currentState instead of assuming
            // the dialogue is still waiting.
            NaviAssistApiImp.getsInstance(context).getAction(actionParam, new IHttpListener() {
                @Override
                public void onFail(IOException e) {
                    NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "onFail = e" + String.valueOf(e) + " currentState=" + currentState);
                    // A failure is still surfaced while in SENTTEXT or PROCESSINTENT and is
                    // reported with reason code 2; in any other state it is only logged.
                    if (State.SENTTEXT == currentState || State.PROCESSINTENT == currentState) {
                        setCurrentState(State.PROCESSINTENT);
                        ActionResult result = new ActionResult();
                        result.action = "exception";
                        result.actionSkipTts = "好像出问题了，请稍后再试";
                        dispatchActionResult2(result);
                        
                        String driverId = driverInfo == null ? "nologin":driverInfo.getDriverId();
                        AssistantOmegaReport.didiAssistanceReportExceptionReason(2,driverId);
                    }else {
                        NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "ERROR,getAction Back but state error");
                    }
                }

                @Override
                public void onSuccess(Object msg) {
                    ActionResult result = (ActionResult) msg;
                    NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "result =" + String.valueOf(result) + " mCurrentState=" + currentState);
                    // Success is acted on only in SENTTEXT. A null reply or an empty action
                    // becomes the generic exception with reason code 3, and both outcomes move the
                    // state to PROCESSINTENT first.
                    if (State.SENTTEXT == currentState) {
                        if (null != result && !TextUtils.isEmpty(result.action)) {
                            setCurrentState(State.PROCESSINTENT);
                            dispatchActionResult2(result);
                        } else {
                            setCurrentState(State.PROCESSINTENT);
                            ActionResult result1 = new ActionResult();
                            result1.action = "exception";
                            result1.actionSkipTts = "好像出问题了，请稍后再试";
                            dispatchActionResult2(result1);
                            String driverId = driverInfo == null ? "nologin":driverInfo.getDriverId();
                            AssistantOmegaReport.didiAssistanceReportExceptionReason(3,driverId);
                        }
                    }else {
                        NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "ERROR,getAction Back but state error");
                    }
                }
            });
        } else {
            // Empty recognised text never reaches the server; it becomes the generic exception
            // with reason code 1.
            setCurrentState(State.PROCESSINTENT);
            ActionResult result = new ActionResult();
            result.action = "exception";
            result.actionSkipTts = "好像出问题了，请稍后再试";
            dispatchActionResult2(result);
            String driverId = driverInfo == null ? "nologin":driverInfo.getDriverId();
            AssistantOmegaReport.didiAssistanceReportExceptionReason(1,driverId);
        }
    }
    /**
     * Wraps the POI as {"base_info":{...}}, with city_id and country_id written as strings. With
     * org.json, putting a null value removes that key, so null name or address fields are simply
     * omitted. Returns null if JSON building fails.
     */
    public static String pointToJsonString(RpcPoiBaseInfo rpcPoiBaseInfo) {
        try {
            JSONObject base_info = new JSONObject();
            base_info.put("poi_id", rpcPoiBaseInfo.poi_id);
            base_info.put("displayname", rpcPoiBaseInfo.displayname);
            base_info.put("address", rpcPoiBaseInfo.address);
            base_info.put("addressAll", rpcPoiBaseInfo.addressAll);
            base_info.put("lat", rpcPoiBaseInfo.lat);
            base_info.put("lng", rpcPoiBaseInfo.lng);
            base_info.put("srctag", rpcPoiBaseInfo.srctag);
            base_info.put("city_id", rpcPoiBaseInfo.city_id+"");
            base_info.put("country_id", rpcPoiBaseInfo.countryId+"");
            base_info.put("city_name", rpcPoiBaseInfo.city_name);
            JSONObject object = new JSONObject();
            object.put("base_info",base_info);
            return object.toString();
        } catch (JSONException e) {
            NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "getPointJsonString fail " +e.getMessage());
            return null;
        }
    }
    /**
     * Produces a JSON array with one object per way point. Unlike pointToJsonString, entries are
     * not wrapped in base_info, there is no country_id, and city_id stays numeric and appears only
     * when positive. A null or empty list, or a JSONException, gives null.
     */
    private static String getWayPointsJsonString(List<RpcPoiBaseInfo> wayPoiInfos) {
        if (!CollectionUtil.isEmpty(wayPoiInfos)) {
            try {
                JSONArray array = new JSONArray();
                for (RpcPoiBaseInfo info : wayPoiInfos) {
                    JSONObject item = new JSONObject();
                    item.put("poi_id", info.poi_id);
                    item.put("displayname", info.displayname);
                    item.put("address", info.address);
                    item.put("addressAll", info.addressAll);
                    item.put("lat", info.lat);
                    item.put("lng", info.lng);
                    item.put("srctag", info.srctag);
                    if(info.city_id > 0){
                        item.put("city_id", info.city_id);
                    }
                    item.put("city_name", info.city_name);
                    array.put(item);
                }
                return array.toString();
            } catch (JSONException e) {
                NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "getWayPointsJsonString fail " +e.getMessage());
            }
        }
        return null;
    }
    public State getCurrentState() {
        return currentState;
    }
    /**
     * Same as the three-argument init with doRest true, so the assistant is started straight away.
     */
    public void init(NaviAssistConfig config, IUpdateVoiceViewCallback updateVoiceViewCallback) {
        init(config, updateVoiceViewCallback, true);
    }

    /**
     * On the passenger side the SPI download provider decides; in every other case the answer is
     * true.
     */
    public boolean isDownLoad(Context context) {
        if (Utils.isPsnger()) {
            return SpiLoader.getInstance().getDownloadProvider().isDownLoad(context.getApplicationContext());
        }
        return true;
    }
    
    public boolean isInCallState(){
        //TODO 判断通话状态
        return false;
    }
    
    /**
     * True only when a controller exists and it is not using the outer recording source.
     */
    public boolean isMapAssistantRecording() {
        return recordSourceController != null && !recordSourceController.isUseOutRecording();
    }
    /**
     * Acts only during a multi-turn dialogue and only when voiceFunction exists. The running
     * assistant is cancelled before the text is fed to voiceFunction as a recognition result.
     */
    public void manualRecordResult(String recordResult) {
        if (VoiceManager.getInstance().isInMultiTurnDialogue()) {
            NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "manualRecordResult");
            if(voiceFunction!=null){
                if(voiceAssistant!=null){
                    voiceAssistant.cancelVA();
                }
                voiceFunction.onRecordResultJustText(recordResult);
            }
        }
    }
    
    @Override
    public void manualWakeUpVoiceAssistant() {
        NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "manualWakeUpVoiceAssistant");
        //唤醒以后需要播报欢迎语，播报完毕才会去执行说话
        if (updateVoiceViewCallback != null) {
            updateVoiceViewCallback.wakeUp(true, playDone);
        } else {
            setCurrentState(State.IDLE);
        }
    }
    @Override
    public void multiTurnWakeUpVoiceAssistant() {
        NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "multiTurnWakeUpVoiceAssistant");
        if (voiceAssistant != null) {
            //跳过欢迎语
            voiceAssistant.wakeUpVA(null);
        } else {
            setCurrentState(State.IDLE);
        }
    }
    
    @Subscribe
    public void needMultiTurn(MultiTurnEvent event) {
        NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "needMultiTurn");
        if (updateVoiceViewCallback != null) {
            boolean hasActiveUiListener = updateVoiceViewCallback.hasActiveUiListener();
            NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "try restart va hasActiveUiListener="+hasActiveUiListener);
            if (hasActiveUiListener) {
                boolean isInMultiTurnDialogue = VoiceManager.getInstance().isInMultiTurnDialogue();
                if (isInMultiTurnDialogue) {
                    multiTurnWakeUpVoiceAssistant();
                    String keepListenTip = event.actionResult.keepListenTip;
                    VoiceManager.getInstance().updateTipsContent(keepListenTip, false);
                }else {
                    restartVoiceAssistant();
                }
            }
        }
        else {
            NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "try restart va failed for no mUpdateVoiceViewCallback");
        }
    }

    @Subscribe
    public void needRestart(RestartEvent event) {
        NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "try restart va");
        if (updateVoiceViewCallback != null) {
            boolean hasActiveUiListener = updateVoiceViewCallback.hasActiveUiListener();
            NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "try restart va hasActiveUiListener="+hasActiveUiListener);
            if (hasActiveUiListener) {
                restartVoiceAssistant();
            }
        }
        else {
            NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "try restart va failed for no mUpdateVoiceViewCallback");
        }
    }
    
    /**
     * 释放录音，延迟后切换到外部音源
     */
    public void notifyMapReleaseRecorder(long releaseRecordDelayTime) {
        NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "notifyMapReleaseRecorder delayTime="+releaseRecordDelayTime);
        //暂停播报
        if (voiceAssistant != null) {
            voiceAssistant.cancelVA();
            if (recordSourceController != null) {
                recordSourceController.cancelVA();
            }
        }
        if (voiceFunction != null) {
            voiceFunction.cancelVoiceAssistant();
        }
        if (recordSourceController != null) {
            AssistantOmegaReport.didiAssistantRecordSource("notifyMapReleaseRecorder", AudioRecordManagerWrapper.isOuterUseRecord);
            handler.removeCallbacks(releaseRecorderRunnable); 
            handler.postDelayed(releaseRecorderRunnable, releaseRecordDelayTime + RecordSourceApollo.getAppendDelayTime());
        }
    }
    
    /**
     * Forwarded only when a record-source controller exists.
     */
    public void onRecorderRelease() {
        if (recordSourceController != null) {
            recordSourceController.onRecorderRelease();
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void onWelcomePlayDone() {
        if (!VoiceManager.getInstance().getIsInitVoiceassist()) {
            NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "playDone but is not voice assistant");
            return;
        }
        if (updateVoiceViewCallback != null) {
            if (voiceAssistant != null) {
                //跳过欢迎语
                voiceAssistant.wakeUpVA(null);
                if (recordSourceController != null) {
                    recordSourceController.wakeUpVA(null);
                }
                setCurrentState(State.READYTOLISTEN);
            } else {
                setCurrentState(State.IDLE);
            }
        } else {
            setCurrentState(State.IDLE);
        }
    }
    
    @Override
    public void pauseVoiceAssistant() {
        NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "pauseVoiceAssistant");
        //暂停播报
        if (voiceAssistant != null) {
            voiceAssistant.cancelVA();
            if (recordSourceController != null) {
                recordSourceController.cancelVA();
            }
        }
        if (voiceFunction != null) {
            voiceFunction.stopVoiceAssistant();
        }
        setCurrentState(State.BACKGROUND);
    }
    /**
     * A cached bubble is returned at once. Otherwise the server is asked; on success the whole
     * list is cached and one entry is chosen at random, and a failure or an empty list delivers
     * null. For example, three texts give an index from 0 to 2. A null callback means nothing is
     * requested.
     */
    public void requestBubbleContent(final IContentReady readycallback){
        if (readycallback == null) {
            return;
        }
        TextContent localBubbleContents = NaviAssistHintContent.getInstance().getBubbleContents();
        //优先使用缓存的气泡
        if (localBubbleContents != null) {
            readycallback.onContentReady(localBubbleContents);
        }
        else {
            CommonParam param = buildCommonParam(mSelfDrivingPageInfo.getPageName());
            NaviAssistApiImp.getsInstance(context).getBubbleContent(param, new IHttpListener() {
                @Override
                public void onFail(IOException e) {
                    SystemUtils.log(Log.ERROR, "assist BubbleContent", "fail", null);
                    readycallback.onContentReady(null);
                }

                @Override
                public void onSuccess(Object msg) {
                    BubbleContent bubbleContent = (BubbleContent) msg;
                    SystemUtils.log(Log.ERROR, "assist getBubbleContent", bubbleContent.toString(), null);
                    NaviAssistHintContent.getInstance().setBubbleContents(bubbleContent.texts);
                    TextContent retContent = null;
                    List<TextContent> texts = bubbleContent.texts;
                    if (CollectionUtil.isEmpty(texts)) {
                        readycallback.onContentReady(retContent);
                    } else {
                        int pos = new Random().nextInt(texts.size());
                        retContent = texts.get(pos);
                        readycallback.onContentReady(retContent);
                    }
                }
            });
        }
    }
    /**
     * The toggle's guide_tip is split on '|', escaped because split takes a regular expression.
     * For example, "a|b|c" yields one of three tips at random, and because split drops trailing
     * empty strings, "a|" yields only "a". An off toggle or an empty param returns WELCOME_WORD.
     */
    public String requestGuideTip() {
        String ret = WELCOME_WORD;
        IToggle toggle = Apollo.getToggle("map_navi_hmi_didi_assistant");
        if (toggle.allow()) {
            String split = "\\|";
            String guide_tip = toggle.getExperiment().getParam("guide_tip", "");
            if (!TextUtils.isEmpty(guide_tip)) {
                String[] asArray = guide_tip.split(split);
                if (!CollectionUtil.isEmpty(asArray)) {
                    int randomIndex = new Random().nextInt(asArray.length);
                    String selected = asArray[randomIndex];
                    ret = selected;
                }
            }
        }
        return ret;
    }
    //获取开始说的时候的文案
    public void requestReadyToListeningText(final String pageName){
        final CommonParam param = buildCommonParam(pageName);
        NaviAssistApiImp.getsInstance(context).getReadyToListeningContent(param, new IHttpListener() {
            @Override
            public void onFail(IOException e) {
                NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "assist ReadyToListening fail");
            }

            @Override
            public void onSuccess(Object msg) {
                ListeningContent content = (ListeningContent) msg;
                NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "assist ReadyToListening" + content.toString() +" param.curPage="+param.curPage);
                NaviAssistHintContent.getInstance().setReadyToListeningContents(param.curPage,content.texts);
            }
        });
    }
    @Override
    public void restartVoiceAssistant() {
        NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "restartVoiceAssistant");
        setCurrentState(State.IDLE);
        startVoiceAssistant();
    }
    /**
     * Returns this so the setters can be chained.
     */
    public NaviAssistManager setActionExecutor(IActionExecutor executor) {
        actionExecutorRef = new WeakReference<>(executor);
        return this;
    }
    public NaviAssistManager setCommonInfo(IDriverInfo driverInfo,IOrderInfo orderInfo){
        this.driverInfo = driverInfo;
        this.orderInfo = orderInfo;
        return this;
    }
    /**
     * Accepts null and logs it as "null".
     */
    public void setCurrentState(State state) {
        NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "Current enter : " + (state != null? state.name():"null"));
        currentState = state;
    }
    
    public NaviAssistManager setSelfDrivingPageInfo(ISelfDrivingPageInfo pageInfo){
        mSelfDrivingPageInfo = pageInfo;
        return this;
    }
    
    /**
     * 开启一届对话，进入唤醒
     */
    public void startVoiceAssistant() {
        boolean hasRecordPermission = new PermissionChecker(context).hasRecordPermission();
        boolean needStartVA = false;
        if(isInCallState()) {
            needStartVA = false;
            updateVoiceViewCallback.audioPermissionForbiddenInCallState(true);
            setCurrentState(State.INCALLSTATE);
        }
        else if (hasRecordPermission) {
            needStartVA = true;
            updateVoiceViewCallback.audioPermissionForbidden(false);
            setCurrentState(State.IDLE);
        } else {
            needStartVA = false;
            updateVoiceViewCallback.audioPermissionForbidden(true);
            setCurrentState(State.PERMISSIONFORBIDDEN);
        }
        NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "startVoiceAssistant hasRecordPermission=" + hasRecordPermission);
        if (null != voiceAssistant && needStartVA) {
            setCurrentState(State.IDLE);
            voiceAssistant.startVA(null);
            if (recordSourceController != null) {
                recordSourceController.startVA(null);
            }
        }
    }
    /**
     * Unlike the no-argument overload, this skips the permission check and leaves currentState
     * untouched.
     */
    public void startVoiceAssistant(Map params) {
        NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "startVoiceAssistant");
        if (null != voiceAssistant) {
            voiceAssistant.startVA(params);
            if (recordSourceController != null) {
                recordSourceController.startVA(params);
            }
        }
    }
    @Override
    public void stopVoiceAssistant() {
        NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "stopVoiceAssistant");
        if (null != voiceAssistant) {
            voiceAssistant.stopVA();
            if (recordSourceController != null) {
                recordSourceController.stopVA();
            }
        }
        if (null != voiceFunction) {
            voiceFunction.stopVoiceAssistant();
        }
    }
    @Override
    public void unInitVoiceAssistent() {
        NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "unInitVoiceAssistent");
        if (null != voiceAssistant) {
            voiceAssistant.unInitVA();
            if (recordSourceController != null) {
                recordSourceController.unInitVA();
            }
        }
        setCurrentState(State.IDLE);
        handler.removeCallbacksAndMessages(null);
    }
    /**
     * Only swaps the config; the collaborators built by init are left as they are, so the change
     * reaches later requests that read config.
     */
    public void updateAssistConfig(NaviAssistConfig assistConfig){
        this.config = assistConfig;
    }
    
    /**
     * 初始化NaviAssistManager
     */
    public void init(NaviAssistConfig config, IUpdateVoiceViewCallback updateVoiceViewCallback, boolean doRest) {
        this.config = config;
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        this.updateVoiceViewCallback = updateVoiceViewCallback;
        if (null != voiceAssistant) {
            voiceAssistant.unInitVA();
        }
        if (recordSourceController != null) {
            recordSourceController.unInitVA();
        }
        voiceFunction = new DidiVoiceFunction(this,updateVoiceViewCallback);
        voiceAssistant = new DidiVoiceAssistant(context,voiceFunction);
        recordSourceController = new RecordSourceController();
        recordSourceController.onCreate(context);
        // With doRest false the new collaborators are created but not started, and currentState is
        // left as it was.
        if (doRest) {
            //处于空闲状态
            setCurrentState(State.IDLE);
            startVoiceAssistant();
        }

        //提前获取说话提示文案，优化说话提示文案出现的时间点
        final CommonParam param = buildCommonParam(mSelfDrivingPageInfo.getPageName());
        //尝试一下使用缓存的结果
        String lastReadyToListeningText = NaviAssistHintContent.getInstance().getReadyToListeningContents(param.curPage);
        // The network request is made only when the cache has no text for this page.
        if (TextUtils.isEmpty(lastReadyToListeningText)) {
            NaviAssistApiImp.getsInstance(context).getReadyToListeningContent(param, new IHttpListener() {
                @Override
                public void onFail(IOException e) {
                    NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "assist ReadyToListening failed param.curPage="+param.curPage);
                }

                @Override
                public void onSuccess(Object msg) {
                    ListeningContent content = (ListeningContent) msg;
                    NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "assist ReadyToListening" + content.toString() + " param.curPage=" + param.curPage);
                    NaviAssistHintContent.getInstance().setReadyToListeningContents(param.curPage, content.texts);
                }
            });
        }
    }

    /**
     * Unlike init, this ignores the cache and always asks the server for the current page's text.
     */
    public void requestReadyToListeningText() {
        final CommonParam param = buildCommonParam(mSelfDrivingPageInfo.getPageName());
        NaviAssistApiImp.getsInstance(context).getReadyToListeningContent(param, new IHttpListener() {
            @Override
            public void onFail(IOException e) {
                NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "assist ReadyToListening fail");
            }

            @Override
            public void onSuccess(Object msg) {
                ListeningContent content = (ListeningContent) msg;
                NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "assist ReadyToListening" + content.toString() + " param.curPage=" + param.curPage);
                NaviAssistHintContent.getInstance().setReadyToListeningContents(param.curPage, content.texts);
            }
        });
    }

    @Override
    public void manualWakeUpVoiceAssistant(boolean playHintSound) {
        NaviAssistantLogger.getInstance().log2sd("NaviAssistManager", "manualWakeUpVoiceAssistant");
        //唤醒以后需要播报欢迎语，播报完毕才会去执行说话
        if (updateVoiceViewCallback != null) {
           updateVoiceViewCallback.wakeUp(playHintSound,playDone);
        } else {
            setCurrentState(State.IDLE);
        }
    }
}
