/*
 * Answers incoming calls for the SDK and drives their WebRTC signaling. A broadcast receiver takes
 * "ayra.broadcast.action" intents and acts on their castType extra: it announces a call in, ends a
 * call on remote hangup, feeds remote SDP and ICE candidates into the PeerConnectionClient, or
 * forwards a remote camera-swap request. pickUpCalling or pickUpCallingAudio must run before any
 * signaling, because the SDP and candidate paths return early while no client exists. Local SDP
 * and candidates come back through the PeerConnectionEvents callbacks and leave via
 * sdk.sendCallEvent. The connected flag, set in onConnected and cleared by closeResources, decides
 * whether errors, remote disconnects and camera swaps are acted on.
 */
package com.didi.it.vc.Ayra.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

import com.didi.it.vc.Ayra.enums.SYSActionMsgType;
import com.didi.it.vc.Ayra.interfaces.CallingService;
import com.didi.it.vc.Ayra.interfaces.CallingServiceListener;
import com.didi.it.vc.Ayra.interfaces.IListener;
import com.didi.it.vc.Ayra.interfaces.PeerConnectionEvents;
import com.didi.it.vc.Ayra.utils.ListenerList;
import com.didi.safety.onesdk.util.AppStateListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RTCStatsReport;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;

class CallingServiceImpl implements CallingService, PeerConnectionEvents {

    private static final String logTag = "CallingServiceImpl";

    /**
     * Rebuilt on every pickup and passed by reference into each SignalingParameters built from
     * incoming signaling.
     */
    private List<PeerConnection.IceServer> iceServers = new ArrayList<>();
    /**
     * Null until a pickup runs and again after closeResources; while it is null,
     * applySignalingParameters and addRemoteIceCandidates drop incoming signaling.
     */
    private PeerConnectionClient peerConnectionClient = null;
    private PeerConnectionParameters connectionParameters;
    private PeerConnectionFactory.Options factoryOptions;

    /**
     * Both renderers are set only by the video pickup; in audio mode they stay null and are passed
     * as null to createPeerConnection.
     */
    private SurfaceViewRenderer remoteRenderer;
    private SurfaceViewRenderer localRenderer;

    private AyraSDK sdk;
    private boolean isVideoCall;
    private ListenerList listeners;
    /**
     * Shared by both renderers and the peer connection client during a video call; it stays null
     * in audio mode, which makes applySignalingParameters pass a null EGL context.
     */
    private EglBase eglBase;

    /**
     * True from onConnected until closeResources or handleConnectionError clears it.
     */
    private boolean connected = false;

    public CallingServiceImpl( AyraSDK sdk )
    {
        // check sdk is null
        if( sdk == null || sdk.getContext() == null )  { throw new NullPointerException("Ayra SDK Should Not Null");  }

        // initial properties
        this.listeners = new ListenerList();
        this.sdk = sdk;
        this.factoryOptions = new PeerConnectionFactory.Options();
        // A mask of 0 ignores no network adapter types, and the WebRTC network monitor is switched
        // off.
        this.factoryOptions.networkIgnoreMask = 0;
        this.factoryOptions.disableNetworkMonitor = true;

        // peer connection parameters
        // use VP8
        this.connectionParameters = new PeerConnectionParameters(480,640,20,1,"VP8",false,false);

        // registry action receiver
        IntentFilter af = new IntentFilter( "ayra.broadcast.action" );
        // actionReceiver is already assigned here because field initializers run before the
        // constructor body; it is registered with a permission name built from the app's package
        // name.
        AppStateListener.registerReceiverWithPermission(this.sdk.getContext(), actionReceiver, af,
                this.sdk.getContext().getPackageName() + ".permission.INTERNAL_BROADCAST", null);
    }

    private BroadcastReceiver actionReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Intents without a castType extra are ignored, and the value must be the exact name
            // of an SYSActionMsgType constant for valueOf to resolve it.
            if( !intent.getExtras().containsKey("castType") )
            {
                return;
            }
            SYSActionMsgType castType = SYSActionMsgType.valueOf(intent.getExtras().get("castType").toString());
            switch(castType)
            {
                case SYS_Sharing:
                {
                    try
                    {
                        // projectorInfo is a JSON string. Its sessionId is stored on the SDK
                        // before listeners get onCallIn, so they can already read it; on a parse
                        // failure the error is logged and no call-in is announced.
                        JSONObject projectorInfo = new JSONObject(intent.getExtras().getString("projectorInfo"));
                        String sessionId = projectorInfo.getString("sessionId");
                        sdk.setSessionId(sessionId);
                        notifyCallIn();
                    }
                    catch (JSONException ex){ sdk.log("[ERROR]SYS_Sharing ex:" +ex.getMessage()); }
                }
                break;

                case SYS_UnSharing:
                {
                    // A remote unshare tears the call down and tells listeners onHangUpByRemote.
                    closeResources(true);
                }
                break;

                case SYS_MessageRecv:
                {
                    // A JSEP extra takes precedence; the Candidate extra is read only when no JSEP
                    // is present.
                    String jsep = intent.getExtras().getString("JSEP");
                    if ( jsep != null )
                    {
                        SessionDescription remoteSdp = null;
                        try
                        {
                            JSONObject jsonSdp = new JSONObject( jsep );
                            // The type field is expected in canonical lowercase form such as
                            // "offer", which matches what sendSessionDescription produces. If
                            // parsing fails, remoteSdp stays null and the peer connection is still
                            // created below, without a remote description.
                            remoteSdp = new SessionDescription(SessionDescription.Type.fromCanonicalForm(jsonSdp.getString("type")), jsonSdp.getString("sdp"));
                        }
                        catch( JSONException ex ){ sdk.log("[ERROR]SYS_MessageRecv ex:" + ex.getMessage()); }

                        // assembly signaling parameter and invoke apply parameters
                        SignalingParameters parameters = new SignalingParameters(iceServers,true,remoteSdp,null);
                        applySignalingParameters(parameters);
                    }
                    else
                    {
                        String candidate = intent.getExtras().getString("Candidate");
                        if ( candidate != null )
                        {
                            IceCandidate newCandidate = null;
                            try
                            {
                                // The keys mirror those written by sendIceCandidate. Unlike the
                                // JSEP branch, a malformed candidate returns without touching the
                                // peer connection.
                                JSONObject json = new JSONObject(candidate);
                                newCandidate = new IceCandidate(json.getString("sdpMid"),json.getInt("sdpMLineIndex"),json.getString("candidate"));
                            }
                            catch (JSONException ex){ sdk.log("[ERROR]SYS_MessageRecv ex:" + ex.getMessage()); return; }

                            // Each broadcast carries one candidate, wrapped in a single-element
                            // list to fit SignalingParameters.
                            List<IceCandidate> canList = new ArrayList<>();
                            canList.add(newCandidate);
                            SignalingParameters parameters = new SignalingParameters(iceServers,true,null,canList);
                            addRemoteIceCandidates(parameters);
                        }
                    }
                }
                break;

                case SYS_SwapCamera:
                {
                    // notifySwapCamera ignores this unless the call is connected.
                    notifySwapCamera();
                }
                break;
            }
        }
    };

    @Override
    public void addListener(CallingServiceListener listener) {
        listeners.addListener(listener);
    }

    @Override
    public void removeListener(CallingServiceListener listener) {
        listeners.removeListener(listener);
    }

    public int pickUpCalling(Context context, SurfaceViewRenderer[] renderers, SurfaceViewRenderer video, Intent serviceIntent) {
        return 0;
    }

    @Override
    public int pickUpCalling(Context context, SurfaceViewRenderer video, SurfaceViewRenderer localRenderer) {
        // Delegates with no service intent, so any intent the peer connection client already holds
        // is kept.
        return pickUpCalling(context,video,localRenderer,null);
    }

    public int pickUpCalling(Context context, SurfaceViewRenderer video, SurfaceViewRenderer localRenderer, Intent serviceIntent) {
        // Returns -1 without any setup when either renderer is missing, and 0 once setup has run.
        if ( video  == null || localRenderer == null ) { return -1; }

        /**
         * Video Calling
         */
        this.sdk.log("[INFO] Pick Up Calling Invoke Begin");
        this.isVideoCall = true;

        // create egl object
        eglBase = EglBase.create();

        // init video renderer
        remoteRenderer = video;
        this.localRenderer = localRenderer;
        // For video calls, readiness is announced on the first rendered remote frame rather than
        // in onConnected.
        remoteRenderer.init(eglBase.getEglBaseContext(), new RendererCommon.RendererEvents() {
            @Override
            public void onFirstFrameRendered() {
                notifyConnectReady();
            }

            @Override
            public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
                // do nothing.
            }
        });

        // The local preview gets no render events, is mirrored, and is drawn as a media overlay
        // above the remote surface.
        this.localRenderer.init(eglBase.getEglBaseContext(), null);
        this.localRenderer.setMirror(true);
        this.localRenderer.setZOrderMediaOverlay(true);
        this.localRenderer.setEnableHardwareScaler(true);
        this.remoteRenderer.setEnableHardwareScaler(true);

        // create peer connection client instance
        if (peerConnectionClient == null) {
            // An existing client is reused; after closeResources the field is null, so the next
            // pickup fetches one again.
            peerConnectionClient = PeerConnectionClient.getInstance();
        }

        // assembly service intent and initial peer connection client
        if (serviceIntent != null) {
            // Only a non-null intent replaces the client's current one.
            peerConnectionClient.serviceIntent = serviceIntent;
        }

        // set factory options and initial peer connection client instance
        peerConnectionClient.setFactoryOptions(this.factoryOptions);
        peerConnectionClient.initialize(context,eglBase,this.connectionParameters,this);

        // set ice servers
        iceServers.clear();
        // The ICE server list is cleared and refilled on each pickup, so repeated answers do not
        // pile up duplicate entries.
        iceServers.add(new PeerConnection.IceServer("turn:203.0.113.10:3478?transport=udp","TURN_USERNAME","TURN_PASSWORD"));
        iceServers.add(new PeerConnection.IceServer("stun:203.0.113.10:3478?transport=udp","TURN_USERNAME","TURN_PASSWORD"));

        // The answer goes out only after the client is initialized and the ICE servers are set, so
        // signaling handled after this point finds both ready.
        this.sdk.sendCallEvent("Answer","{success:true}");

        this.sdk.log("[INFO] Pick Up Calling Invoke Success");
        return 0;
    }

    private void notifyConnectReady()
    {
        // Reads stream 0's volume only for the debug log, then calls onConnectReady(false) on
        // every registered listener.
        AudioManager audioManager = (AudioManager) sdk.getContext().getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(0);
        Log.d(logTag,String.format("Current Audio Volume is %s", String.valueOf(currentVolume)));

        IListener[] ilsns = listeners.getListeners();
        if( ilsns != null ){
            for(int i=0;i<ilsns.length;i++){
                ((CallingServiceListener)ilsns[i]).onConnectReady(false);
            }
        }
    }

    public int addPeerSurfaceView(SurfaceViewRenderer viewRenderer) {
        return 0;
    }

    @Override
    public int pickUpCallingAudio(Context context) {
        /**
         * Audio Only
         */
        this.sdk.log("[INFO] Pick Up Calling Invoke Begin");
        // Audio-only: no EGL base or renderers are set up here, and readiness is announced from
        // onConnected instead.
        this.isVideoCall = false;

        // create peer connection client instance
        if (peerConnectionClient == null ) {
            this.peerConnectionClient = PeerConnectionClient.getInstance();
        }
        this.peerConnectionClient.setFactoryOptions(this.factoryOptions);
        // A null EGL base is passed because no video is rendered.
        this.peerConnectionClient.initialize(context,null,this.connectionParameters,this);

        // set ice servers
        iceServers.clear();
        iceServers.add(new PeerConnection.IceServer("turn:203.0.113.10:3478?transport=udp","TURN_USERNAME","TURN_PASSWORD"));
        iceServers.add(new PeerConnection.IceServer("stun:203.0.113.10:3478?transport=udp","TURN_USERNAME","TURN_PASSWORD"));

        // Sends the same "Answer" success event as the video pickup.
        this.sdk.sendCallEvent("Answer","{success:true}");
        this.sdk.log("[INFO] Pick Up Calling Invoke Success");

        return 0;
    }

    public int callOut(Context context, SurfaceViewRenderer video, int role, String targetId) {
        return 0;
    }

    public int callOut(Context context, SurfaceViewRenderer video, int role, String targetId, boolean audioOnly) {
        return 0;
    }

    public int callOut(Context context, SurfaceViewRenderer video, int role, String targetId, final String data, boolean audioOnly) {
        return 0;
    }

    @Override
    public int rejectCalling()
    {
        // Declining sends an unsuccessful "Answer" and ends the call on the SDK; the peer
        // connection client and renderers are not released here, and listeners are not notified.
        this.sdk.sendCallEvent("Answer", "{success:false}");

        // clear resources
        this.sdk.endCall();

        this.sdk.log("[INFO] Client Reject Session >>>>>>>");
        return 0;
    }

    @Override
    public int hangupCalling()
    {
        this.sdk.log("[INFO] Client Hangup Session >>>>>>>");
        // The hangup event goes out before closeResources, and passing false keeps listeners from
        // receiving onHangUpByRemote for a local hangup.
        this.sdk.sendCallEvent("HangUp","{success:true}");
        closeResources(false); // send hangup, then clear resources
        return 0;
    }

    public int hangupByNetworkLost() {

        // Acts only while no connection is established. When connected it returns -1; otherwise it
        // ends the call, tells listeners onDisconnectedByError and returns 0.
        if(this.connected)
            return -1;

        sdk.log("[INFO] Hangup by network lost >>>>>>>");
        this.sdk.endCall();
        IListener[] ilsns = listeners.getListeners();
        if( ilsns != null ) {
            for (int i = 0; i < ilsns.length; i++) {
                ((CallingServiceListener) ilsns[i]).onDisconnectedByError();
            }
        }
        return 0;
    }

    /**
     * --------------------------------------------------------------------
     * Region - PeerConnection Event Notify
     * --------------------------------------------------------------------
     */
    @Override
    public final void sendSessionDescription(final SessionDescription sessionDescription)
    {
        // Serializes the local offer or answer as {"type","sdp"}, lowercasing the type so the
        // receiving side can parse it with SessionDescription.Type.fromCanonicalForm as this class
        // does. A JSONException is swallowed, and whatever fields were set are still sent.
        JSONObject sdpObject = new JSONObject();
        try
        {
            sdpObject.put("type",sessionDescription.type.toString().toLowerCase());
            sdpObject.put("sdp",sessionDescription.description);
        }
        catch (JSONException ex){}
        // send sdp to remote peer
        sdk.sendCallEvent("JSEP", sdpObject.toString() );
    }

    @Override
    public final void sendIceCandidate(final IceCandidate candidate)
    {
        // Uses the same three keys that the SYS_MessageRecv branch parses back into an
        // IceCandidate.
        JSONObject cObject = new JSONObject();
        try
        {
            cObject.put("candidate",candidate.sdp);
            cObject.put("sdpMid",candidate.sdpMid);
            cObject.put("sdpMLineIndex",candidate.sdpMLineIndex);
        }
        catch (JSONException ex){}

        // send ice Candidate to remote peer
        sdk.sendCallEvent("Candidate", cObject.toString() );
    }

    @Override
    public final void onConnected()
    {
        // audio-only mode notifies connect ready here,
        // video mode waits for the first rendered remote frame
        this.connected = true;
        if( !this.isVideoCall ){
            notifyConnectReady();
        }
    }

    @Override
    public final void onConnectionError() {

        // Connection errors and peer errors both converge on handleConnectionError.
        handleConnectionError();
    }

    @Override
    public final void onPeerDisconnected()
    {
        // only close resources once the connection has been established
        if( this.connected )
        {
            // closeResources clears connected, so a repeated disconnect callback does nothing.
            closeResources(true); // hang up by remote
        }
    }

    @Override
    public final void onPeerError(final String description)
    {
        handleConnectionError();
    }

    @Override
    public final void onRenderStats(RTCStatsReport statReport){}

    @Override
    public final void setLocalMirror(boolean isMirror)
    {
        // localRenderer is set only by the video pickup and is nulled by closeResources.
        localRenderer.setMirror(isMirror);
    }

    @Override
    public final void onRemoteCandidates(IceCandidate[] candidates){}

    @Override
    public final void onMediaReady(){}

    @Override
    public final void onMediaClosed(){}

    private void handleConnectionError()
    {
        // Clearing connected first makes a second error report, such as onPeerError after
        // onConnectionError, return early. Hangup and listener notification therefore happen once
        // per connection.
        if ( !this.connected ) { return; }
        this.connected = false;
        sdk.log("[INFO] On Connection Error");
        sdk.sendCallEvent("HangUp","{success:true}");

        // Listeners hear onDisconnectedByError only after resources are released, and never
        // onHangUpByRemote, since false is passed.
        closeResources(false); // notify error, then release resources
        IListener[] ilsns = listeners.getListeners();
        if( ilsns != null ){
            for(int i=0;i<ilsns.length;i++){
                ((CallingServiceListener)ilsns[i]).onDisconnectedByError();
            }
        }
    }

    private void notifySwapCamera(){

        // Remote camera-swap requests are dropped until onConnected has run.
        if( !this.connected ){ return; }

        IListener[] ilsns = listeners.getListeners();
        if( ilsns != null ){
            for(int i=0;i<ilsns.length;i++){
                ((CallingServiceListener)ilsns[i]).onSwapCameraByRemote();
            }
        }

        sdk.log("[INFO] Swap Client Camera By Remote");
    }

    /**
     * --------------------------------------------------------------------
     * Region - Peer Method
     * --------------------------------------------------------------------
     */

    private void applySignalingParameters(final SignalingParameters parameters)
    {
        // Each incoming JSEP creates the peer connection with the current renderers and EGL
        // context, all null for an audio-only call. It then applies the remote description if
        // parsing produced one. Nothing happens before a pickup or after closeResources.
        if (peerConnectionClient == null) { return; }

        // create peer connection
        EglBase.Context c = eglBase == null ? null : eglBase.getEglBaseContext();

        peerConnectionClient.createPeerConnection(c,localRenderer,remoteRenderer,parameters);

        if (parameters.remoteDescription != null)
        {
            peerConnectionClient.receiveRemoteDescription(parameters.remoteDescription);
        }
    }

    private void addRemoteIceCandidates(final SignalingParameters parameters)
    {
        if (parameters.remoteCandidates != null)
        {
            for (IceCandidate candidate : parameters.remoteCandidates)
            {
                // If the client is gone, the rest of the candidates in the list are dropped.
                if (peerConnectionClient != null)
                {
                    peerConnectionClient.addRemoteIceCandidate(candidate);
                }
                else{ return; }
            }
        }
    }


    /**
     * Tears down the call. connected is cleared and the SDK call ended before anything else, and
     * listeners get onHangUpByRemote only when hangupByRemote is true.
     */
    private void closeResources(boolean hangupByRemote) {
        // close resources
        this.connected = false;
        this.sdk.endCall();

        if(hangupByRemote){

            sdk.log("[INFO] onHangUpByRemote >>>>>>>");

            IListener[] ilsns = listeners.getListeners();
            if( ilsns != null ){
                for(int i=0;i<ilsns.length;i++){
                    ((CallingServiceListener)ilsns[i]).onHangUpByRemote();
                }
            }
        }

        // A NullPointerException during release is logged rather than thrown. The finally block
        // nulls the client, renderers and EGL base in every case, so the next pickup starts from
        // fresh objects.
        try {
            if (peerConnectionClient != null) {
                peerConnectionClient.close();
            }
            if (remoteRenderer != null) {
                remoteRenderer.release();
            }
            if (localRenderer != null) {
                localRenderer.release();
            }
        }catch(NullPointerException npex){
            this.sdk.log("[ERROR]CloseResources ex:" + npex.getMessage());
        }
        finally {

            peerConnectionClient = null;
            localRenderer = null;
            remoteRenderer = null;
            eglBase = null;
        }
    }

    /**
     * Runs after a SYS_Sharing broadcast has stored the session id.
     */
    private void notifyCallIn(){
        IListener[] ilsns = listeners.getListeners();
        if( ilsns != null ) {
            for (int i = 0; i < ilsns.length; i++) {
                ((CallingServiceListener) ilsns[i]).onCallIn();
            }
        }

        this.sdk.log("[INFO] On Calling Invoke");
    }
}
