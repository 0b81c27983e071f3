package com.didi.it.vc.Ayra.sdk;

import android.content.Context;
import android.media.AudioManager;

import com.didi.it.vc.Ayra.enums.AyraCameraType;
import com.didi.it.vc.Ayra.interfaces.AyraSDKInitializeListener;
import com.didi.it.vc.Ayra.interfaces.CallingService;
import com.didi.it.vc.Ayra.interfaces.CallingServiceListener;
import com.didi.it.vc.Ayra.interfaces.InCallingService;

import org.webrtc.SurfaceViewRenderer;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry of the video call engine. This is a plain engine: it keeps the client, the listeners and
 * the call state and drives the audio route, but it opens no signalling or media connection, so no
 * call ever comes in. Results are 0 on success.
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
    /** Media client of the call; this plain engine opens none, so it stays null. */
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
        this.callingService = new PlainCallingService();
        this.inCallingService = new PlainInCallingService();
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

    private AudioManager audioManager() {
        return context != null ? (AudioManager) context.getSystemService(Context.AUDIO_SERVICE) : null;
    }

    private final class PlainCallingService implements CallingService {

        private final CopyOnWriteArrayList<CallingServiceListener> listeners = new CopyOnWriteArrayList<>();
        private boolean inCall;

        @Override
        public void addListener(CallingServiceListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public void removeListener(CallingServiceListener listener) {
            listeners.remove(listener);
        }

        @Override
        public int pickUpCalling(Context context, SurfaceViewRenderer video, SurfaceViewRenderer localRenderer) {
            log("pickUpCalling");
            inCall = true;
            return 0;
        }

        @Override
        public int pickUpCallingAudio(Context context) {
            log("pickUpCallingAudio");
            inCall = true;
            return 0;
        }

        @Override
        public int rejectCalling() {
            log("rejectCalling");
            inCall = false;
            return 0;
        }

        @Override
        public int hangupCalling() {
            log("hangupCalling inCall=" + inCall);
            inCall = false;
            return 0;
        }
    }

    private final class PlainInCallingService implements InCallingService {

        private AyraCameraType cameraType = AyraCameraType.FrontFace;
        private boolean audioEnabled = true;

        @Override
        public boolean swapCamera(AyraCameraType cameraType) {
            this.cameraType = cameraType;
            return true;
        }

        @Override
        public boolean setAudioStatus(boolean enabled) {
            audioEnabled = enabled;
            AudioManager am = audioManager();
            if (am != null) {
                am.setMicrophoneMute(!enabled);
            }
            return true;
        }

        @Override
        public void enableSpeaker(boolean enable) {
            AudioManager am = audioManager();
            if (am != null) {
                am.setSpeakerphoneOn(enable);
            }
        }
    }
}
