/*
 * Runs the incoming video review call screen. It first shows call-in tips with cancel and answer
 * buttons, and after connecting it shows remote and local video with speaker, hang-up and
 * camera-swap buttons. onCreate finishes at once if the core has no context. Otherwise it clears
 * the call notification status, binds the views, registers a local broadcast receiver for
 * connection events and a system receiver for headset changes, requests microphone and camera
 * access, and reads the starting headset state. Answering calls pickUpCalling; onConnectReady then
 * switches to the in-call views and routes audio. Denied permissions reject the call, a remote
 * hang-up finishes the activity, and onDestroy dismisses the notification, resets audio and
 * unregisters both receivers.
 */
package com.garvidor.didi.ipcall.ui;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.it.vc.Ayra.enums.AyraCameraType;
import com.didi.it.vc.Ayra.interfaces.CallingService;
import com.didi.it.vc.Ayra.interfaces.InCallingService;
import com.didi.it.vc.Ayra.sdk.AyraSDK;
import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.rider.R;
import com.garvidor.didi.ipcall.manager.IPCallCore;
import com.garvidor.didi.ipcall.manager.NotifyStatus;
import com.garvidor.didi.ipcall.manager.StatusManager;
import com.garvidor.didi.ipcall.manager.VideoReviewCallingNotifyManager;
import com.garvidor.didi.ipcall.manager.VideoReviewManager;
import com.garvidor.didi.ipcall.receiver.VideoReviewConnectStatusReceiver;
import com.garvidor.didi.ipcall.receiver.VideoReviewHeadSetReceiver;
import com.garvidor.didi.ipcall.utils.DialogShow;
import com.garvidor.didi.ipcall.utils.OmegaUtil;
import com.garvidor.didi.ipcall.utils.PermissionHelper;
import com.garvidor.didi.ipcall.utils.ScheduleHelper;
import com.garvidor.didi.ipcall.utils.WindowUtil;

import java.util.HashMap;
import java.util.Map;

import org.webrtc.SurfaceViewRenderer;

public class DriverVideoReviewActivity extends FragmentActivity implements View.OnClickListener,
        VideoReviewConnectStatusReceiver.ConnectStatusListener, VideoReviewHeadSetReceiver.HeadSetPlugListener {

	private View rootView;
    private View reviewLayout;
    private TextView leftText;
    private TextView middleText;
    private TextView rightText;
    private FrameLayout callInTipsFrame;
    private SurfaceViewRenderer remoteRenderer;
    private SurfaceViewRenderer localRenderer;
    private FrameLayout surfaceGroup;
    private WaterMarkView waterMarkView;
    private LinearLayout buttonGroup;

    /**
     * Mirrors the last updateCallViews state. It gates speaker routing and decides what the middle
     * and right buttons do.
     */
    private boolean isInCall;
    /**
     * Flipped both by the local swap button and by remote swap requests, so it always tracks the
     * camera currently requested.
     */
    private boolean isFrontCamera = true;
    /**
     * True if either a wired or a Bluetooth headset is seen; a headset forces the speaker off.
     */
    private boolean headsetOn;
    /**
     * The user's speaker preference. It is kept separate from actual routing so that unplugging a
     * headset restores the preference.
     */
    private boolean speakerOn = true;
    /**
     * True when the remote video fills the surface group and the local video is the small window.
     */
    private boolean isRemoteMain = true;
    private boolean buttonGroupVisible = true;

    private VideoReviewHeadSetReceiver headSetReceiver = new VideoReviewHeadSetReceiver(this);
    private VideoReviewConnectStatusReceiver connectStatusReceiver = new VideoReviewConnectStatusReceiver(this);
    /**
     * Maps each requested permission to its denial message string. It is filled by the instance
     * initializer below.
     */
    private Map<String, Integer> permissionMessageIds = new HashMap<>();
    {
        permissionMessageIds.put(Manifest.permission.RECORD_AUDIO, R.string.video_review_permission_audio);
        permissionMessageIds.put(Manifest.permission.CAMERA, R.string.video_review_permission_camera);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Role 1 gets a light status bar, and initViews adds status-bar-height top padding for the
        // same role.
        if (IPCallCore.getInstance().getRole() == 1) {
            StatusBarLightingCompat.setStatusBarLighting(this, true, Color.WHITE);
        }
        setContentView(R.layout.activity_layout_video_review);
        // When the core has no context, the activity finishes before views, receivers or
        // permissions are set up.
        if (IPCallCore.getInstance().getContext() == null) {
            finish();
            return;
        }
        StatusManager.getInstance().updateStatus(NotifyStatus.REMOVE_NOTIFY, false);
        initViews();
        registerReceivers();
        requestPermissions();
        initAudioState();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with a null parent to keep a reference in rootView, then calls the View
        // overload so this override does not recurse.
        rootView = getLayoutInflater().inflate(layoutResID, null);
        setContentView(rootView);
    }

    private void initAudioState() {
        AudioManager am = (AudioManager) SystemUtils.getSystemService(this, Context.AUDIO_SERVICE);
        if(am != null) {
            // The wired state is checked first; Bluetooth is queried only when no wired headset is
            // plugged in.
            headsetOn = am.isWiredHeadsetOn();
            headSetReceiver.setWiredPlugged(headsetOn);
        }
        if(!headsetOn) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // 2 is BluetoothProfile.STATE_CONNECTED, so only a connected headset profile counts.
            headsetOn = adapter != null && adapter.getProfileConnectionState(
                    BluetoothProfile.HEADSET) == 2;
            headSetReceiver.setBluetoothConnected(headsetOn);
        }
    }

    private void requestPermissions() {
        // The denied-permission lookup runs on a background task; the request is posted back to
        // the UI thread.
        ScheduleHelper.getInstance().executeBackground(new Runnable() {
            @Override
            public void run() {
                final String[] permissions = PermissionHelper.filterDeniedPermissions(DriverVideoReviewActivity.this,
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);

                // An empty result means nothing is left to request, and the UI thread is not
                // touched.
                if (permissions.length <= 0) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Request code 100 is the one onRequestPermissionsResult accepts.
                        ActivityCompat.requestPermissions(DriverVideoReviewActivity.this, permissions, 100);
                    }
                });
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 100) {
            return;
        }
        // Counts the denied permissions and keeps the message of the last denied one that has a
        // mapping. If only CAMERA is denied, the count is 1, the camera message is shown and the
        // call is rejected. If both are denied, the count is 2 and the combined message is used.
        // An empty result, for example a cancelled request, leaves the count at 0 and changes
        // nothing.
        int permissionCount = 0;
        String permissionMessage = "";
        for(int i = 0; i < grantResults.length; i++) {
            if(grantResults[i] == PackageManager.PERMISSION_DENIED) {
                permissionCount++;
                Integer integer = permissionMessageIds.get(permissions[i]);
                if(integer != null) {
                    permissionMessage = getString(integer);
                }
            }
        }
        if(permissionCount == 1) {
            if(IPCallCore.getInstance().getOutputCallback() != null) {
                IPCallCore.getInstance().getOutputCallback().showToast(permissionMessage);
            }
            rejectCall();
        } else if(permissionCount == 2) {
            if(IPCallCore.getInstance().getOutputCallback() != null) {
                IPCallCore.getInstance().getOutputCallback().showToast(getString(R.string.video_review_permission_all));
            }
            rejectCall();
        }
    }

    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ON_HANGUP_BY_REMOTE");
        intentFilter.addAction("CONNECT_READY");
        intentFilter.addAction("DISCONNECTED_BY_ERROR");
        intentFilter.addAction("SWAP_CAMERA_BY_REMOTE");
        // Connection events come through the local broadcast manager of the core context, and
        // onDestroy must unregister through that same context.
        LocalBroadcastManager.getInstance(IPCallCore.getInstance().getContext())
                .registerReceiver(connectStatusReceiver, intentFilter);

        IntentFilter headSetFilter = new IntentFilter();
        headSetFilter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        headSetFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // Headset broadcasts are system broadcasts, so this receiver is registered on the activity
        // itself.
        registerReceiver(headSetReceiver, headSetFilter);
    }

    private void initViews() {
        reviewLayout = findViewById(R.id.video_review_layout);
        leftText = (TextView) findViewById(R.id.review_tv_left);
        middleText = (TextView) findViewById(R.id.review_tv_middle);
        rightText = (TextView) findViewById(R.id.review_tv_right);
        callInTipsFrame = (FrameLayout) findViewById(R.id.frame_call_in_tips);
        remoteRenderer = (SurfaceViewRenderer) findViewById(R.id.video_review_remote);
        localRenderer = (SurfaceViewRenderer) findViewById(R.id.video_review_local);
        surfaceGroup = (FrameLayout) findViewById(R.id.surface_group);
        waterMarkView = (WaterMarkView) findViewById(R.id.water_mark);
        buttonGroup = (LinearLayout) findViewById(R.id.bt_group);

        // Starts with the remote video as the main view.
        switchVideoLayout(true);
        if(IPCallCore.getInstance().getRole() == 1) {
            reviewLayout.setPadding(0, WindowUtil.getStatusBarHeight(), 0, 0);
        }

        leftText.setOnClickListener(this);
        middleText.setOnClickListener(this);
        rightText.setOnClickListener(this);

        // Opens in the pre-answer state: tips visible, renderers hidden, middle button cancels and
        // right button answers.
        updateCallViews(false);
    }

    private void updateCallViews(boolean isInCall) {
        callInTipsFrame.setVisibility(isInCall ? View.GONE : View.VISIBLE);
        remoteRenderer.setVisibility(isInCall ? View.VISIBLE : View.GONE);
        localRenderer.setVisibility(isInCall ? View.VISIBLE : View.GONE);
        leftText.setVisibility(isInCall ? View.VISIBLE : View.GONE);
        middleText.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        middleText.setText(isInCall ? R.string.video_review_hangup : R.string.video_review_cancel);
        rightText.setText(isInCall ? R.string.video_review_switch_camera : R.string.video_review_answer);
        waterMarkView.setVisibility(isInCall ? View.VISIBLE : View.GONE);
        // The watermark text is set in both states, though it is only visible in a call.
        waterMarkView.setText(VideoReviewManager.getInstance().getToken());
        setButtonIcon(rightText, isInCall, R.drawable.image_video_review_switch_camera, R.drawable.image_video_review_answer);
        // Recorded after the views change; updateSpeakerState reads it next in onConnectReady.
        this.isInCall = isInCall;
    }

    @Override
    public final void onHeadSetPlugChanged(boolean plugged) {
        headsetOn = plugged;
        updateSpeakerState();
    }

    /**
     * Does nothing before the call connects, and onConnectReady applies it then. With a headset
     * the speaker is forced off without changing speakerOn.
     */
    private void updateSpeakerState() {
        if (isInCall) {
            if (headsetOn) {
                applySpeakerState(false);
            } else {
                applySpeakerState(speakerOn);
            }
        }
    }

    /**
     * The parameter shadows the field. The mode is MODE_IN_COMMUNICATION only when there is no
     * headset and the speaker is off; otherwise it is MODE_NORMAL. The speaker icon follows the
     * applied value, not the stored preference.
     */
    private void applySpeakerState(boolean speakerOn) {
        if (getInCallingService() != null) {
            getInCallingService().enableSpeaker(speakerOn);
        }
        AudioManager am = (AudioManager) SystemUtils.getSystemService(this, Context.AUDIO_SERVICE);
        if (am != null) {
            if(!headsetOn && !speakerOn) {
                am.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                am.setMode(AudioManager.MODE_NORMAL);
            }
        }
        setButtonIcon(leftText, speakerOn, R.drawable.image_video_review_speaker_high_light, R.drawable.image_video_review_speaker);
    }

    private void swapCamera(boolean isFrontCamera) {
        // true selects the front-facing camera and false the back-facing one.
        getInCallingService().swapCamera(isFrontCamera ? AyraCameraType.FrontFace : AyraCameraType.BackFacing);
    }

    @Override
    public final void onConnectReady() {
        OmegaUtil.trackInterviewerSuccessPushVideo();
        if(IPCallCore.getInstance().getOutputCallback() != null) {
            // Closes the loading indicator that was shown when the user pressed answer.
            IPCallCore.getInstance().getOutputCallback().dismissLoading();
        }
        updateCallViews(true);
        updateSpeakerState();
    }

    @Override
    public final void onCallStatusChanged(int status, String msg, int code) {

    }

    @Override
    public final void onHangupByRemote() {
        finish();
    }

    @Override
    public final void onDisconnectedByError() {
        OmegaUtil.trackInterviewerFailVideoError();
        DialogShow.showInterceptDialog(this, getString(R.string.video_review_disconnect_by_error),
                getString(R.string.video_review_ok), null, new DialogShow.BtClickCallback() {
                    @Override
                    public void onPrimaryClick() {
                        finish();
                    }
                });
    }

    @Override
    public final void onSwapCameraByRemote() {
        // Remote requests also flip the local flag, so the next local swap toggles from the
        // correct camera.
        isFrontCamera = !isFrontCamera;
        swapCamera(isFrontCamera);
    }

    @Override
    public final void onCustomerServiceCallIn() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.review_tv_left) {
            // Toggles the preference and applies it directly, without the in-call and headset
            // checks that updateSpeakerState makes.
            speakerOn = !speakerOn;
            applySpeakerState(speakerOn);
        } else if(v.getId() == R.id.review_tv_middle) {
            // In a call, the secondary dialog button hangs up and finishes. Before answering, it
            // rejects the call instead.
            if (isInCall) {
                DialogShow.showInterceptDialog(this, getString(R.string.video_review_ask_hangup),
                        getString(R.string.video_review_go_on), getString(R.string.video_review_cancel_review),
                        new DialogShow.BtClickCallback() {
                            @Override
                            public void onSecondaryClick() {
                                OmegaUtil.trackInterviewerFailVideoQuit();
                                getCallingService().hangupCalling();
                                finish();
                            }
                        });
            } else {
                DialogShow.showInterceptDialog(this, getString(R.string.video_review_ask_reject),
                        getString(R.string.video_review_go_on), getString(R.string.video_review_reject),
                        new DialogShow.BtClickCallback() {
                            @Override
                            public void onSecondaryClick() {
                                OmegaUtil.trackInterviewReject();
                                rejectCall();
                            }
                        });
            }
        } else if(v.getId() == R.id.review_tv_right) {
            if (isInCall) {
                // In a call, the right button swaps the camera. Before that, it answers: it shows
                // loading, clears the notification and hands both renderers to the SDK, and the
                // in-call views appear later in onConnectReady.
                isFrontCamera = !isFrontCamera;
                swapCamera(isFrontCamera);
            } else {
                OmegaUtil.trackInterviewerSuccessVideo();
                if(IPCallCore.getInstance().getOutputCallback() != null) {
                    IPCallCore.getInstance().getOutputCallback().showLoading(this, false, getString(R.string.video_review_loading));
                }
                VideoReviewCallingNotifyManager.getInstance().dismiss();
                getCallingService().pickUpCalling(this, remoteRenderer, localRenderer);
            }
        }
    }

    private void setButtonIcon(TextView text, boolean isHighLight, int highLightRes, int defaultRes) {
        int resId = isHighLight ? highLightRes : defaultRes;
        Drawable drawable = getResources().getDrawable(resId);
        // setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
        // size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        text.setCompoundDrawables(null, drawable, null, null);
    }

    private class ViewChangeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The assignment flips the field and passes the new value, so each tap swaps which
            // video is main.
            switchVideoLayout(isRemoteMain = !isRemoteMain);
        }
    }

    private class BtVisibleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            buttonGroupVisible = !buttonGroupVisible;
            buttonGroup.setVisibility(buttonGroupVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void switchVideoLayout(boolean isRemoteMain) {
        // Rebuilds the group each time. The full-size main video is added first and the small
        // window second, and the media-overlay flag lifts the small surface above the main one.
        // The small window is 120 by 170 scaled units, 23 from the top and 15 from the end.
        surfaceGroup.removeAllViews();
        // 先添加视频
        FrameLayout.LayoutParams layoutMain = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        surfaceGroup.addView(isRemoteMain ? remoteRenderer : localRenderer, layoutMain);
        // 再添加小窗口
        FrameLayout.LayoutParams layoutSmall = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutSmall.width = (int) WindowUtil.scaleDimension(this, 120.0F);
        layoutSmall.height = (int) WindowUtil.scaleDimension(this, 170.0F);
        layoutSmall.topMargin = (int) WindowUtil.scaleDimension(this, 23.0F);
        layoutSmall.rightMargin = (int) WindowUtil.scaleDimension(this, 15.0F);
        layoutSmall.gravity = Gravity.END;
        localRenderer.setZOrderMediaOverlay(isRemoteMain);
        remoteRenderer.setZOrderMediaOverlay(!isRemoteMain);
        surfaceGroup.addView(isRemoteMain ? localRenderer : remoteRenderer, layoutSmall);
        // Tapping the small window swaps the two videos, and tapping the main video shows or hides
        // the button group.
        if(isRemoteMain) {
            localRenderer.setOnClickListener(new ViewChangeClickListener());
            remoteRenderer.setOnClickListener(new BtVisibleClickListener());
        } else {
            remoteRenderer.setOnClickListener(new ViewChangeClickListener());
            localRenderer.setOnClickListener(new BtVisibleClickListener());
        }
    }

    private void rejectCall() {
        getCallingService().rejectCalling();
        finish();
    }

    private InCallingService getInCallingService() {
        return AyraSDK.getInstance().getInCallingService();
    }

    private CallingService getCallingService() {
        return AyraSDK.getInstance().getCallingService();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed, so the call can only be left through the hang-up or reject buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen is kept awake only while the activity is resumed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        VideoReviewCallingNotifyManager.getInstance().dismiss();
        VideoReviewManager.getInstance().resetAudio();
        // Receivers are unregistered only when the core context exists, matching the onCreate path
        // that registers them.
        if(IPCallCore.getInstance().getContext() != null && connectStatusReceiver != null) {
            LocalBroadcastManager.getInstance(IPCallCore.getInstance().getContext()).unregisterReceiver(connectStatusReceiver);
            if(headSetReceiver != null) {
                try {
                    unregisterReceiver(headSetReceiver);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        super.onDestroy();
    }

}
