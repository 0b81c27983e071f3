package com.didi.it.vc.Ayra.sdk;

import android.content.Context;

import com.didi.it.vc.Ayra.interfaces.AyraSDKInitializeListener;
import com.didi.it.vc.Ayra.interfaces.CallingService;
import com.didi.it.vc.Ayra.interfaces.InCallingService;

/**
 * Entry of the video call engine: it keeps the client and the call session and hands out the
 * calling services, which hear calls through the "ayra.broadcast.action" broadcasts. It opens no
 * signalling connection, so call events are only logged. Results are 0 on success.
 */
public class AyraSDK {

    private static volatile AyraSDK instance;

    private Context context;
    private String clientId;
    private String secretKey;
    private AyraSDKInitializeListener initializeListener;
    private CallingService callingService;
    private InCallingService inCallingService;
    private volatile String sessionId;
    /** Media client of the call; the calling service keeps its own, so this stays null. */
    PeerConnectionClient mediaClient;

    private AyraSDK() {
    }

    public static AyraSDK getInstance() {
        if (instance == null) {
            synchronized (AyraSDK.class) {
                if (instance == null) {
                    instance = new AyraSDK();
                }
            }
        }
        return instance;
    }

    public void initialize(Context context, String clientId, String secretKey, AyraSDKInitializeListener listener) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.clientId = clientId;
        this.secretKey = secretKey;
        this.initializeListener = listener;
        if (callingService == null) {
            this.callingService = new CallingServiceImpl(this);
        }
        this.inCallingService = new AyraInCallingServiceImpl(this);
        log("initialize clientId=" + clientId);
        if (listener != null) {
            listener.onAyraSDKInitializeResult(0);
        }
    }

    /** The application context given to initialize; null before it and after releaseSDK. */
    public Context getContext() {
        return context;
    }

    public CallingService getCallingService() {
        return callingService;
    }

    public InCallingService getInCallingService() {
        return inCallingService;
    }

    public void releaseSDK() {
        log("releaseSDK");
        callingService = null;
        inCallingService = null;
        initializeListener = null;
        context = null;
    }

    /** The session of the call being shared (from the share broadcast). */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        log("setSessionId " + sessionId);
    }

    /**
     * Sends a call event (Answer, HangUp, JSEP, Candidate) with its JSON to the other side of the
     * session. This engine has no signalling connection, so the event is logged only.
     */
    public void sendCallEvent(String event, String data) {
        log("sendCallEvent " + event + " session=" + sessionId + " length=" + (data == null ? 0 : data.length()));
    }

    /** The call of the session is over. */
    public void endCall() {
        log("endCall session=" + sessionId);
        sessionId = null;
    }

    void log(String message) {
        AyraSDKInitializeListener listener = initializeListener;
        if (listener != null) {
            listener.onSDKLogMessage(message);
        }
    }
}
