/*
 * Runs one WebRTC call on a single-thread executor. initialize resets the client state and queues
 * creation of a PeerConnectionFactory, which gets a Java audio device module and either hardware
 * or software video codecs. createPeerConnection then queues the media constraints and the
 * connection itself, together with a camera capture and the local audio and video tracks. Remote
 * SDP and ICE candidates arrive through methods that queue work. SDPObserver rewrites and applies
 * local descriptions and answers once a remote description is set, while PCObserver passes
 * candidates, ICE state and remote media to PeerConnectionEvents. The shared fields are changed
 * mostly on the executor, so initialize must come before createPeerConnection, and close queues
 * one teardown task behind any earlier work.
 */
package com.didi.it.vc.Ayra.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.didi.it.vc.Ayra.enums.AyraCameraType;
import com.didi.it.vc.Ayra.interfaces.PeerConnectionEvents;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DataChannel;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.RTCStatsReport;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SoftwareVideoDecoderFactory;
import org.webrtc.SoftwareVideoEncoderFactory;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Peer connection client implementation.
 * <p>
 * <p>Most work is run on a single-thread executor. This class is a singleton.
 */
class PeerConnectionClient {

    private static final String logTag = PeerConnectionClient.class.getSimpleName();
    /**
     * Created eagerly when the class loads, so getInstance normally returns this object; nothing
     * shown sets it back to null.
     */
    private static PeerConnectionClient instance = new PeerConnectionClient();
    public static Intent serviceIntent;
    public Context appContext;

    /**
     * One worker thread runs tasks one at a time in submission order, which is why factory
     * creation queued by initialize finishes before connection creation queued afterwards.
     */
    private final ExecutorService executor;
    private VideoCapturer videoCapturer;

    private EglBase eglBase;
    private PeerConnectionFactory.Options factoryOptions = null;
    private PeerConnectionFactory peerConnectionFactory;
    private PeerConnection peerConnection;
    private MediaConstraints pcConstraints;
    private MediaConstraints sdpConstraints;
    /**
     * A fresh Timer is made by each setupClient because closeInternal cancels this one, and a
     * cancelled java.util.Timer refuses new tasks.
     */
    private Timer statsTimer;
    private SurfaceTextureHelper surfaceTextureHelper;
    private VideoTrack localVideoTrack;
    private MediaStream localStream;
    private VideoTrack remoteVideoTrack;
    private AudioTrack localAudioTrack;
    private AudioSource audioSource;
    private VideoSource videoSource;
    /**
     * Holds the rewritten local description from onCreateSuccess so onSetSuccess can send it; a
     * second creation while it is non-null counts as an error.
     */
    private SessionDescription localSdp;
    /**
     * Set by createFactory and cleared by closeInternal; in the shown code it only decides whether
     * the initialization log line is written.
     */
    private boolean factoryInitialized;
    /**
     * Applied to the remote video track when a remote stream arrives; setupClient resets it to
     * true.
     */
    private boolean remoteVideoEnabled = true;
    /**
     * Decides whether sinks are stored, whether the answer asks to receive video, whether a camera
     * track is created and whether local SDP gets the video rewrite; setupClient sets it to true.
     */
    private boolean isVideoCall = false;
    /**
     * Fixed to "VP8" by createFactory and used to reorder codecs in both local and remote SDP.
     */
    private String preferredVideoCodec;
    /**
     * Set by the first reported error; most queued tasks check it and return early so no more work
     * follows a failure. setupClient and createFactory clear it.
     */
    private boolean failed;
    /**
     * Fixed to "opus" by createFactory and used to reorder the audio codecs in local SDP.
     */
    private String preferredAudioCodec;
    /**
     * Null until initialize runs, and createPeerConnection refuses to proceed while it is null. It
     * supplies the codec name, the hardware acceleration flag and the capture width, height and
     * frame rate.
     */
    private PeerConnectionParameters peerConnectionParameters;

    private final PCObserver pcObserver = new PCObserver();
    private final SDPObserver sdpObserver = new SDPObserver();

    /**
     * Receives every callback; closeInternal calls onMediaClosed on it and then clears it.
     */
    private PeerConnectionEvents events;
    /**
     * Attached to the first local video track; stored only when isVideoCall is true.
     */
    private VideoSink localSink;
    /**
     * Attached to the remote video track in handleAddStream; stored only for video calls.
     */
    private VideoSink remoteSink;
    /**
     * Its iceServers list builds the RTC configuration when the connection is created.
     */
    private SignalingParameters signalingParameters;

    /**
     * 返回单例
     */
    public static PeerConnectionClient getInstance() {
        if (instance == null) {
            instance = new PeerConnectionClient();
        }
        return instance;
    }

    private PeerConnectionClient() {
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * 用外部提供PeerConnectionFactory.Options
     */
    final void setFactoryOptions(PeerConnectionFactory.Options options) {
        factoryOptions = options;
    }

    /**
     * PeerConnection 需要提供 localSink(本地远端都需要),及本地远端的 render
     */
    final void createPeerConnection(final EglBase.Context renderEGLContext, VideoSink localSink, VideoSink remoteSink,
                                    final SignalingParameters signalingParameters) {
        // initialize must have run first; otherwise nothing is queued and no event is raised.
        if (peerConnectionParameters == null) {
            Log.e(logTag, "Creating peer connection without initializing factory.");
            return;
        }

        // For non-video calls the sinks from an earlier call stay in place.
        if (isVideoCall) {
            this.remoteSink = remoteSink;
            this.localSink = localSink;
        }
        // Stored on the caller's thread before the task is queued, so the task reads this call's
        // values.
        this.signalingParameters = signalingParameters;
        // The task queues behind initializeFactory, so the factory exists when it runs provided
        // initialize was called earlier.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Builds sdpConstraints, which createAnswer reads later, before the connection
                // starts producing callbacks.
                createMediaConstraints();
                createPeerConnectionInternal(renderEGLContext);
            }
        });
    }



    /**
     * Clears the per-call connection state so a new call does not see leftovers from the previous
     * one, then queues factory creation.
     */
    private void setupClient(Context appContext, EglBase eglBase, boolean isVideoCall,
                             PeerConnectionParameters peerConnectionParameters, PeerConnectionEvents events) {

        this.isVideoCall = true;
        this.peerConnectionParameters = peerConnectionParameters;
        this.events = events;
        this.appContext = appContext;
        this.eglBase = eglBase;

        this.peerConnectionFactory = null;
        this.peerConnection = null;
        this.failed = false;
        this.localSdp = null;
        this.remoteVideoEnabled = true;
        this.remoteVideoTrack = null;

        this.statsTimer = new Timer();
        // The factory is built on the executor, so every task queued after this one sees it.
        executor.execute(() -> initializeFactory(eglBase));
    }

    /**
     * 在单例线程中初始化 PeerConnectionFactory
     */
    private void initializeFactory(EglBase eglBase) {
        // The global WebRTC initialization must happen before any factory is built.
        PeerConnectionFactory.InitializationOptions.Builder INITBUILDER = PeerConnectionFactory.InitializationOptions.builder(appContext);
        PeerConnectionFactory.initialize(INITBUILDER.createInitializationOptions());
        createFactory(eglBase);
    }

    /**
     * 初始化PeerConnectionFactory with supplied parameters
     */
    final void initialize(Context appContext, EglBase eglBase, final PeerConnectionParameters peerConnectionParameters, PeerConnectionEvents events) {
        // Always sets the client up as a video call.
        setupClient(appContext, eglBase, true, peerConnectionParameters, events);
    }

    /**
     * 切换相机方向
     */
    final boolean switchCamera2(final AyraCameraType cameraType) {
        // The capturer moves to the next camera; if that camera does not face the way cameraType
        // asks, it moves once more. cameraType also reaches the event listener. Always returns
        // true.
        try {
            // A capturer that is not a camera is left untouched, but the mirror notification below
            // is still queued.
            if (videoCapturer instanceof CameraVideoCapturer) {
                final CameraVideoCapturer cameraVideoCapturer = (CameraVideoCapturer) videoCapturer;
                final boolean wantFront = AyraCameraType.FrontFace.equals(cameraType);
                cameraVideoCapturer.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
                    @Override
                    public void onCameraSwitchDone(boolean isFrontCamera) {
                        // With one front and one back camera, a switch that lands on the wrong
                        // side is followed by one more switch to the other. That second switch has
                        // no handler, so its result is not checked.
                        if (isFrontCamera != wantFront)
                            cameraVideoCapturer.switchCamera(null);
                    }

                    @Override
                    public void onCameraSwitchError(String errorDescription) {
                        Log.d(logTag, "Set Camera Type ex:" + errorDescription);
                    }
                });
            }
            // Queued whatever the result of the switch; the listener learns the requested type,
            // not the camera actually active.
            executor.execute(() -> notifyCameraSwitched(cameraType));
        } catch (Exception e) {
            Log.d(logTag, "Set Camera Type ex:" + e.getMessage());
        }
        return true;
    }

    /**
     * 切换相机通知给事件接收器
     */
    private void notifyCameraSwitched(AyraCameraType cameraType) {
        // The mirror is turned on only for FrontFace.
        if (this.events != null)
            events.setLocalMirror(cameraType.equals(AyraCameraType.FrontFace));
    }

    /**
     * 设置是否启用音频
     */
    final boolean setAudioEnabled(final boolean enable) {
        // Runs on the caller's thread, not the executor. The stream is detached and re-added
        // around the track change. A null stream or an empty audioTracks list throws, which is
        // logged, and false is returned.
        try {
            peerConnection.removeStream(localStream);
            if (enable) {
                // Re-adds the track kept by createAudioTrack, so enabling works even after the
                // track was removed.
                localStream.addTrack(this.localAudioTrack);
            } else {
                // Removes whichever audio track is first in the stream.
                localStream.removeTrack(localStream.audioTracks.get(0));
            }
            peerConnection.addStream(localStream);
        } catch (Exception e) {
            Log.d(logTag, "Set Audio Status ex:" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * 开启Stats计时器
     */
    private void startStatsTimer(boolean reportStatsEnabled, int number) {
        try {
            // The timer thread only queues reportStats onto the executor every 1000 ms, starting
            // at once, so stats run on the executor with the rest. Scheduling on a cancelled timer
            // throws, and the catch below logs it.
            statsTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    executor.execute(() -> reportStats());
                }
            }, 0, 1000);
        } catch (Exception e) {
            Log.e(logTag, "Can not schedule statistics timer", e);
        }
    }

    /**
     * SDP-answer 异步
     */
    private void createAnswerAsync() {
        // Called from onSetSuccess after a remote description has been applied and no local
        // description exists yet.
        executor.execute(() -> createAnswer());
    }

    /**
     * SDP-answer PeerConnection
     */
    private void createAnswer() {
        // Skipped before the connection exists or after a failure; the answer arrives later in
        // sdpObserver.onCreateSuccess.
        if (peerConnection != null && !failed) {
            Log.d(logTag, "PeerConnection 创建应答开始");
            peerConnection.createAnswer(sdpObserver, sdpConstraints);
        }
    }

    /**
     * 异步添加远端IceCandidate
     */
    final void addRemoteIceCandidate(final IceCandidate candidate) {
        // Queued so that it runs after connection creation queued earlier; if no connection exists
        // when it runs, the candidate is dropped.
        executor.execute(() -> addIceCandidate(candidate));
    }

    /**
     * 添加远端IceCandidate到PeerConnection
     */
    private void addIceCandidate(IceCandidate candidate) {
        if (peerConnection != null) {
            peerConnection.addIceCandidate(candidate);
        }
    }

    /**
     * 应用远程SDP,SDP-answer
     */
    final void receiveRemoteDescription(final SessionDescription sdp) {
        // Applied on the executor; completion is reported through sdpObserver.onSetSuccess, which
        // then triggers the answer.
        executor.execute(() -> applyRemoteDescription(sdp));
    }

    /**
     * 应用远程SDP
     */
    private void applyRemoteDescription(final SessionDescription sdp) {
        // With no connection or after a failure, the remote description is dropped silently.
        if (peerConnection == null || failed) {
            return;
        }
        // The remote text is passed through SDPUtils.preferCodec with preferredVideoCodec before it is
        // applied; the original type is kept.
        final String s = SDPUtils.preferCodec(sdp.description, this.preferredVideoCodec, false);
        final SessionDescription sdpRemote = new SessionDescription(sdp.type, s);
        peerConnection.setRemoteDescription(sdpObserver, sdpRemote);
    }

    final void close() {
        // Teardown waits behind tasks that are already queued.
        executor.execute(() -> closeInternal());
    }

    private void createFactory(EglBase eglBase) {
        this.failed = false;
        // Codec preferences are fixed here; peerConnectionParameters.videoCodec only affects the
        // H264 High profile flag below.
        this.preferredVideoCodec = "VP8";
        this.preferredAudioCodec = "opus";
        if (!factoryInitialized) {
            this.factoryInitialized = true;
            Log.d(logTag, "PeerConnectionFactory Initlized!!!!!!!!!!!");
        }

        final AudioDeviceModule adm = createAudioDeviceModule2();

        final VideoEncoderFactory encoderFactory;
        final VideoDecoderFactory decoderFactory;
        // For example, videoCodec "H264 High" turns high profile on; any other value, including
        // null, turns it off. The flag matters only on the hardware path.
        final boolean enableH264HighProfile = "H264 High".equals(this.peerConnectionParameters.videoCodec);
        // The hardware factories need the shared EGL context, while the software ones do not.
        if (this.peerConnectionParameters.videoCodecHwAcceleration) {
            encoderFactory = new DefaultVideoEncoderFactory(eglBase.getEglBaseContext(), true, enableH264HighProfile);
            decoderFactory = new DefaultVideoDecoderFactory(eglBase.getEglBaseContext());
        } else {
            encoderFactory = new SoftwareVideoEncoderFactory();
            decoderFactory = new SoftwareVideoDecoderFactory();
        }

        // factoryOptions may be null here, for example after closeInternal cleared it and
        // setFactoryOptions was not called again.
        this.peerConnectionFactory =
                PeerConnectionFactory.builder()
                        .setOptions(this.factoryOptions)
                        .setAudioDeviceModule(adm)
                        .setVideoEncoderFactory(encoderFactory)
                        .setVideoDecoderFactory(decoderFactory)
                        .createPeerConnectionFactory();
        adm.release();
    }

    private AudioDeviceModule createAudioDeviceModule2() {
        // Requests the device's hardware echo canceller and noise suppressor.
        return JavaAudioDeviceModule.builder(this.appContext).setUseHardwareAcousticEchoCanceler(true).setUseHardwareNoiseSuppressor(true).createAudioDeviceModule();
    }

    private void createMediaConstraints() {
        this.pcConstraints = new MediaConstraints();
        this.pcConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
        this.pcConstraints.optional.add(new MediaConstraints.KeyValuePair("RtpDataChannels", "false"));
        // OfferToReceiveVideo follows isVideoCall, so audio-only answers do not ask for video.
        this.sdpConstraints = new MediaConstraints();
        this.sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        this.sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", this.isVideoCall ? "true" : "false"));
    }

    private void createPeerConnectionInternal(EglBase.Context renderEGLContext) {
        // Runs only once initializeFactory has built the factory and no error has been reported.
        if (peerConnectionFactory == null || failed) {
            Log.e(logTag,  "PeerConnection factory is not created");
            return;
        }

        Log.d(logTag,  "PeerConnection创建----开始");
        final PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(signalingParameters.iceServers);
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.BALANCED;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;
        rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        // ICE candidates keep being gathered after the first round, so network changes produce new
        // candidates.
        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        // Only relay candidates are used, so the connection can form only through a TURN server
        // listed in iceServers.
        rtcConfig.iceTransportsType = PeerConnection.IceTransportsType.RELAY;   //强制useturn发流

        Log.d(logTag,  "添加本地视频/音频流到PeerConnection中----开始");

        // Created outside the try, so a camera failure still leaves the audio track to be added to
        // the connection.
        final AudioTrack audiotrack = createAudioTrack();
        VideoTrack videoTrack = null;
        try {
            // Always asks for the front camera; createCameraCapturer may fall back to another one.
            videoTrack = (this.isVideoCall ? createVideoTrack(AyraCameraType.FrontFace, this.eglBase.getEglBaseContext(), this.appContext) : null);
            MediaStream localMediaStream = null;
            if(audiotrack != null || videoTrack != null) {
                localMediaStream = this.peerConnectionFactory.createLocalMediaStream("ARDAMS");
                if (audiotrack != null)
                    localMediaStream.addTrack(audiotrack);
                if (videoTrack != null)
                    localMediaStream.addTrack(videoTrack);
            }
            this.localStream = localMediaStream;
            // For a stream with no video track, get(0) throws; the catch logs it, and localStream
            // has already been assigned.
            if (this.localStream != null)
                this.localStream.videoTracks.get(0).addSink(this.localSink);
        } catch (Exception ex) {
            Log.d(logTag, "PeerConnection异常" + ex.getMessage());
        }
        // The connection is created after the tracks so they can be attached with addTrack right
        // away, as Unified Plan expects.
        this.peerConnection = peerConnectionFactory.createPeerConnection(rtcConfig, this.pcObserver);
        Log.d(logTag,  "PeerConnection创建----完成");

        List<String> list = new ArrayList<String>() {
        };
        // Both tracks carry the stream id "ARDAMS", the same label as the local MediaStream, so
        // the remote side groups them into one stream.
        list.add("ARDAMS");

        if (audiotrack != null)
            this.peerConnection.addTrack(audiotrack, list);
        if (this.isVideoCall && videoTrack != null)
            this.peerConnection.addTrack(videoTrack, list);
        Log.d(logTag, "添加本地视频/音频流到PeerConnection中----完成");
    }

    private AudioTrack createAudioTrack() {
        // 创建音频限制
        final MediaConstraints audioConstraints = new MediaConstraints();
        // Echo cancellation, automatic gain control and noise suppression are on; the high-pass
        // filter is off.
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "true"));
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googAutoGainControl", "true"));
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googHighpassFilter", "false"));
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "true"));
        // 创建本地音频源
        this.audioSource = this.peerConnectionFactory.createAudioSource(audioConstraints);
        // 创建本地音频流
        this.localAudioTrack = this.peerConnectionFactory.createAudioTrack("ARDAMSa0", audioSource);
        // Kept in a field so that setAudioEnabled can add it back later.
        return this.localAudioTrack;
    }

    private VideoTrack createVideoTrack(AyraCameraType cameraType, EglBase.Context renderEGLContext, Context appContext) throws Exception {
        // The previous capturer is stopped before it is replaced; an InterruptedException from
        // stopCapture propagates to the caller.
        if (videoCapturer != null)
            videoCapturer.stopCapture();
        // The false argument makes Camera1 capture into buffers instead of textures.
        videoCapturer = createCameraCapturer(new Camera1Enumerator(false), cameraType);
        // No usable camera ends video setup here; createPeerConnectionInternal catches and logs
        // the exception.
        if (videoCapturer == null)
            throw new Exception("[AyraSDK]Can't create local video track");

        // create a video source
        this.surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", renderEGLContext);
        this.videoSource = this.peerConnectionFactory.createVideoSource(this.videoCapturer.isScreencast());
        this.videoCapturer.initialize(this.surfaceTextureHelper, appContext, videoSource.getCapturerObserver());
        // Capture starts with the width, height and frame rate from peerConnectionParameters
        // before the track is created.
        this.videoCapturer.startCapture(this.peerConnectionParameters.videoWidth, this.peerConnectionParameters.videoHeight, this.peerConnectionParameters.videoFps);

        // create a video track
        VideoTrack videoTrack = this.peerConnectionFactory.createVideoTrack("ARDAMSv0", videoSource);
        videoTrack.setEnabled(true);
        return videoTrack;
    }

    /**
     * 前后摄像头
     * 如果指定的摄像头不存在，尝试获取其他摄像头
     */
    private VideoCapturer createCameraCapturer(CameraEnumerator enumerator, AyraCameraType cameraType) {
        // First pass looks for the requested side. For example, FrontFace on a device with only a
        // back camera finds nothing here, and the second pass returns the back camera.
        final String[] deviceNames = enumerator.getDeviceNames();
        for (String deviceName : deviceNames) {
            if (AyraCameraType.FrontFace.equals(cameraType)) {
                if (enumerator.isFrontFacing(deviceName)) {
                    CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
                    if (videoCapturer != null) {
                        return videoCapturer;
                    }
                }
            } else {
                if (enumerator.isBackFacing(deviceName)) {
                    CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
                    if (videoCapturer != null) {
                        return videoCapturer;
                    }
                }
            }
        }
        // The fallback takes any camera that is not front-facing. A request for the back camera on
        // a device with only a front camera therefore returns null.
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }
        return null;
    }

    /**
     * 关闭内部实现
     */
    private void closeInternal() {
        // Cancelling first stops new stats tasks; stats tasks already queued find peerConnection
        // cleared and return.
        this.statsTimer.cancel();
        this.factoryInitialized = false;
        // The connection is closed and disposed only if its signaling state is not already CLOSED.
        if (this.peerConnection != null && this.peerConnection.signalingState() != PeerConnection.SignalingState.CLOSED) {
            this.peerConnection.close();
            this.peerConnection.dispose();
            this.peerConnection = null;
        }
        try {
            // If stopCapture is interrupted, dispose is skipped and the field keeps its value; the
            // rest of the teardown still runs.
            if (this.videoCapturer != null) {
                this.videoCapturer.stopCapture();
                this.videoCapturer.dispose();
                this.videoCapturer = null;
            }
        } catch (InterruptedException e) {
            Log.d(logTag, "closeInternal exception:" + e.getMessage());
        }
        if (this.videoSource != null) {
            this.videoSource.dispose();
            this.videoSource = null;
        }
        if (this.audioSource != null) {
            this.audioSource.dispose();
            this.audioSource = null;
        }
        if (this.surfaceTextureHelper != null) {
            this.surfaceTextureHelper.dispose();
            this.surfaceTextureHelper = null;
        }
        this.localVideoTrack = null;
        this.localStream = null;
        // The factory is disposed only after the connection, capturer, sources and helper that
        // came from it.
        if (this.peerConnectionFactory != null) {
            this.peerConnectionFactory.dispose();
            this.peerConnectionFactory = null;
        }
        this.localSdp = null;
        this.remoteSink = null;
        this.localSink = null;
        // The next factory is built with null options unless setFactoryOptions is called again.
        this.factoryOptions = null;
        if (this.events != null) {
            // onMediaClosed is the last callback; clearing events afterwards keeps later callbacks
            // that check for null silent.
            this.events.onMediaClosed();
            this.events = null;
        }
    }

    /**
     * 发布统计报告
     */
    private void reportStats() {
        // Skipped before the connection exists, after close, or after a failure.
        if (peerConnection == null || failed) {
            return;
        }
        peerConnection.getStats(new RTCStatsCollectorCallback() {
            @Override
            public void onStatsDelivered(RTCStatsReport rtcStatsReport) {
                // The report is delivered on a WebRTC thread and passed straight to events, not
                // through the executor.
                events.onRenderStats(rtcStatsReport);
            }
        });
    }

    /**
     * 异步错误报告
     */
    private void reportError(final String errorMessage) {
        // The log line is written at once on the calling thread, while the listener is notified on
        // the executor.
        Log.e(logTag,  "PeerConnection error: ".concat(String.valueOf(errorMessage)));
        executor.execute(() -> notifyError(errorMessage));
    }

    /**
     * 处理错误回调异步信息
     */
    private void notifyError(String errorMessage) {
        // Only the first error reaches onPeerError. For example, an ICE failure followed by a
        // setSDP error reports only "ICE connection failed."
        if (!failed) {
            this.events.onPeerError(errorMessage);
            this.failed = true;
        }
    }

    /**
     * 内部类 SDPObserver 用来管理 CreateOffer，SetRemoteDescription 等逻辑的回调.
     */
    private class SDPObserver implements SdpObserver {

        @Override
        public void onCreateSuccess(final SessionDescription localSdp) {
            // The error task is queued before the setLocalSessionDescription task below, so it
            // runs first and sets failed. The new description is therefore never applied.
            if (PeerConnectionClient.this.localSdp != null) {
                reportError("Multiple SDP create.");
                PeerConnectionClient.this.localSdp = null;
            }
            String sdp = localSdp.description;
            if (PeerConnectionClient.this.isVideoCall) {
                // For video calls, the description passes through SDPUtils twice: first the "H264"
                // start bitrate, then the preferred video codec. The audio codec pass always runs.
                String sdpRemoteHstring264 = SDPUtils.setStartBitrate("H264", true, sdp, 1);
                sdp = SDPUtils.preferCodec(sdpRemoteHstring264, PeerConnectionClient.this.preferredVideoCodec, false);
            }
            final String newSdp = SDPUtils.preferCodec(sdp, PeerConnectionClient.this.preferredAudioCodec, true);
            final SessionDescription sdpRemote = new SessionDescription(localSdp.type, newSdp);
            // The rewritten text, not the original, is what onSetSuccess sends to the signaling
            // side.
            PeerConnectionClient.this.localSdp = sdpRemote;
            // Execute a task for a callback.
            PeerConnectionClient.this.executor.execute(() -> setLocalSessionDescription(sdpRemote));
        }

        /**
         * 设置本地sdp
         */
        private void setLocalSessionDescription(final SessionDescription localSdp) {
            // A description created just before a failure or close is not applied.
            if (PeerConnectionClient.this.peerConnection == null || PeerConnectionClient.this.failed)
                return;
            // 该方法发送ICECandidates
            PeerConnectionClient.this.peerConnection.setLocalDescription(PeerConnectionClient.this.sdpObserver, localSdp);

            Log.d(PeerConnectionClient.logTag,  "设置本地SD,sdp类型: ".concat(String.valueOf(localSdp.type)));
        }

        @Override
        public void onSetSuccess() {
            // Fires for both local and remote descriptions. For example, setting a remote offer
            // leaves no local description, so an answer is created; setting that answer locally
            // fires this again, and localSdp is then sent.
            PeerConnectionClient.this.executor.execute(() -> {
                if (PeerConnectionClient.this.peerConnection == null || PeerConnectionClient.this.failed)
                    return;

                if (PeerConnectionClient.this.peerConnection.getLocalDescription() != null) {
                    PeerConnectionClient.this.events.sendSessionDescription(PeerConnectionClient.this.localSdp);
                    Log.d(PeerConnectionClient.logTag,  "本地SDP 设置成功");
                } else {
                    createAnswerAsync();
                    Log.d(PeerConnectionClient.logTag,  "对端SDP设置成功");
                }
            });
        }

        @Override
        public void onCreateFailure(String error) {
            // Passes through reportError, so a failure stops further SDP work only if no error was
            // reported before it.
            reportError("createSDP error: ".concat(String.valueOf(error)));
        }

        @Override
        public void onSetFailure(String error) {
            reportError("setSDP error: ".concat(String.valueOf(error)));
        }
    }

    /**
     * 内部类 PCObserver 用来管理PeerConnection对象相关的回调.
     */
    private class PCObserver implements PeerConnection.Observer {
        @Override
        public void onIceCandidate(IceCandidate candidate) {
            // Candidates whose SDP text contains the loopback address are never forwarded.
            if (candidate.sdp.contains("127.0.0.1")) return;

            PeerConnectionClient.this.peerConnection.removeIceCandidates(new IceCandidate[]{candidate});
            // Forwarding runs on the executor, in order with the other queued tasks.
            PeerConnectionClient.this.executor.execute(() -> notifyIceCandidate(candidate));
        }

        private void notifyIceCandidate(IceCandidate candidate) {
            if (PeerConnectionClient.this.events != null) {
                PeerConnectionClient.this.events.sendIceCandidate(candidate);
            }
        }

        @Override
        public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
            // Execute a task for a callback.
            PeerConnectionClient.this.executor.execute(() -> notifyIceCandidatesRemoved(candidates));
        }

        private void notifyIceCandidatesRemoved(IceCandidate[] candidates) {
            if (PeerConnectionClient.this.events != null) {
                PeerConnectionClient.this.events.onRemoteCandidates(candidates);
            }
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState newState) {
            Log.d(PeerConnectionClient.logTag,  "信令状态变更，最新状态为: ".concat(String.valueOf(newState)));
        }

        @Override
        public void onIceConnectionChange(final PeerConnection.IceConnectionState newState) {
            // Execute a task for a callback.
            PeerConnectionClient.this.executor.execute(() -> handleIceConnectionChange(newState));
        }

        /**
         * 客户端知道Ice是否连接进去,
         * 监控ice连接状态回调，异常时通知处理
         */
        private void handleIceConnectionChange(PeerConnection.IceConnectionState newState) {
            Log.d(PeerConnectionClient.logTag,  "IceConnectionState: ".concat(String.valueOf(newState)));
            if (PeerConnectionClient.this.events == null) return;

            // CONNECTED starts the one-second stats reports and DISCONNECTED only notifies. FAILED
            // goes through reportError, which sets failed, and every other state is only logged.
            if (newState == PeerConnection.IceConnectionState.CONNECTED) {
                PeerConnectionClient.this.events.onConnected();
                PeerConnectionClient.this.startStatsTimer(true, 1000);
            } else if (newState == PeerConnection.IceConnectionState.DISCONNECTED) {
                PeerConnectionClient.this.events.onPeerDisconnected();
            } else if (newState == PeerConnection.IceConnectionState.FAILED) {
                reportError("ICE connection failed.");
            }
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
            Log.d(PeerConnectionClient.logTag,  "IceGatheringState: ".concat(String.valueOf(newState)));
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
            Log.d(PeerConnectionClient.logTag,  "IceConnectionReceiving changed to ".concat(String.valueOf(receiving)));
        }

        @Override
        public void onAddStream(final MediaStream stream) {
            // Execute a task for a callback.
            PeerConnectionClient.this.executor.execute(() -> handleAddStream(stream));
        }

        /**
         * 当远程流加入时回调，把远端视频交给远端渲染
         */
        private void handleAddStream(MediaStream stream) {
            if (PeerConnectionClient.this.peerConnection == null || PeerConnectionClient.this.failed)
                return;
            // Only a stream with exactly one video track is rendered; an audio-only stream skips
            // this, but onMediaReady still fires.
            if (stream != null && stream.videoTracks.size() == 1) {
                PeerConnectionClient.this.remoteVideoTrack = stream.videoTracks.get(0);
                // A remote track can arrive already disabled if remoteVideoEnabled is false.
                PeerConnectionClient.this.remoteVideoTrack.setEnabled(remoteVideoEnabled);
                PeerConnectionClient.this.remoteVideoTrack.addSink(PeerConnectionClient.this.remoteSink);
            }
            if (PeerConnectionClient.this.events != null) PeerConnectionClient.this.events.onMediaReady();
        }

        @Override
        public void onRemoveStream(final MediaStream stream) {
            PeerConnectionClient.this.executor.execute(() -> handleRemoveStream(stream));
        }

        /**
         * 移除远端视频流
         */
        private static void handleRemoveStream(MediaStream stream) {
            // The first video track is disabled before the stream is disposed; a stream with no
            // video track is left undisposed.
            if (stream != null) {
                if (stream.videoTracks.size() > 0) {
                    stream.videoTracks.get(0).setEnabled(false);
                    stream.dispose();
                }
            }
        }

        @Override
        public void onDataChannel(final DataChannel dc) {

        }

        @Override
        public void onRenegotiationNeeded() {

        }

        @Override
        public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
            // Runs on the WebRTC thread rather than the executor; together with handleAddStream,
            // onMediaReady may fire more than once for one remote stream.
            if (PeerConnectionClient.this.events != null)
                events.onMediaReady();
        }
    }
}
