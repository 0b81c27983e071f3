/*
 * Runs the full-screen IP call page. onCreate picks a layout from the IPCallCore role, reads call
 * parameters and a starting status from the launching Intent, registers a local receiver for call
 * events and a system receiver for headset changes, then checks the audio permission before
 * starting the VideoReviewManager session. Every status change, whether it comes from the intent,
 * a broadcast callback or a button, goes through updateStatus. updateStatus updates the status
 * text and queue count, reports closings to the output callback, and finishes the page for any
 * status other than 0, 1 and 2. The fields status, speakerOn, headsetPlugged and isCalling are
 * shared so that audio routing and the speaker button stay consistent as headset or call state
 * changes.
 */
package com.garvidor.didi.ipcall.ui;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.it.vc.Ayra.interfaces.CallingService;
import com.didi.it.vc.Ayra.interfaces.InCallingService;
import com.didi.it.vc.Ayra.sdk.AyraSDK;
import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.rider.R;
import com.garvidor.didi.ipcall.manager.IPCallCore;
import com.garvidor.didi.ipcall.manager.NotifyStatus;
import com.garvidor.didi.ipcall.manager.StatusManager;
import com.garvidor.didi.ipcall.manager.VideoReviewManager;
import com.garvidor.didi.ipcall.receiver.VideoReviewConnectStatusReceiver;
import com.garvidor.didi.ipcall.receiver.VideoReviewHeadSetReceiver;
import com.garvidor.didi.ipcall.utils.OmegaUtil;
import com.garvidor.didi.ipcall.utils.PermissionHelper;
import com.garvidor.didi.ipcall.utils.ScheduleHelper;
import com.garvidor.didi.ipcall.utils.VibratorUtil;
import com.garvidor.didi.ipcall.utils.WindowUtil;
import com.garvidor.didi.ipcall.widget.IPCallView;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own click handler and the listener for both receivers, so receiver callbacks
 * land directly in updateStatus or in the speaker routing.
 */
public class IPCallActivity extends FragmentActivity
        implements View.OnClickListener, VideoReviewConnectStatusReceiver.ConnectStatusListener,
        VideoReviewHeadSetReceiver.HeadSetPlugListener {

    private View contentView;
    private String clientId;
    private String secretKey;
    /**
     * Speaker preference used only when no headset is present; it comes from the extra_is_speaker
     * extra (default true) and is flipped by the left button.
     */
    private boolean speakerOn = true;
    private int source = 0;

    /**
     * Last status given to updateStatus; getOmegaCallStatus reads it, and it is passed to
     * IPCallView when the page is closed.
     */
    private int status;
    private String statusTip;
    private int queueNum;
    /**
     * May be null when the device has no Bluetooth adapter, so readIntent checks it before use.
     */
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Both receivers are built with this activity as listener, registered in registerReceivers and
     * unregistered in onDestroy.
     */
    private VideoReviewHeadSetReceiver headSetReceiver = new VideoReviewHeadSetReceiver(this);
    private VideoReviewConnectStatusReceiver connectStatusReceiver = new VideoReviewConnectStatusReceiver
            (this);
    private View ipCallLayout;
    private View closePage;
    private TextView reviewLeftText;
    private TextView reviewMiddleText;
    private FrameLayout callInTipsLayout;
    private TextView statusText;
    private View queueNumLayout;
    private TextView queueNumText;
    /**
     * True only while status is 2; headset changes reroute audio only when it is set.
     */
    private boolean isCalling;
    /**
     * True when a wired or connected Bluetooth headset is detected; it hides the speaker toggle
     * and forces the speaker off during a call.
     */
    private boolean headsetPlugged;

    /**
     * Only RECORD_AUDIO has a message, so any other denied permission reports an empty message to
     * onPermissionDenied.
     */
    private Map<String, Integer> permissionMessages = new HashMap<String, Integer>();

    {
        permissionMessages.put(Manifest.permission.RECORD_AUDIO, R.string.video_review_permission_audio);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (IPCallCore.getInstance().getRole() == 1) {
            StatusBarLightingCompat.setStatusBarLighting(this, true, Color.WHITE);
        }
        // The floating IPCallView is dismissed because this page replaces it; close_page shows it
        // again.
        IPCallView.getInstance().dismiss();
        if(IPCallCore.getInstance().getRole() != 2) {
            setContentView(R.layout.activity_layout_ip_call);
        }else {
            setContentView(R.layout.activity_layout_ip_call_flower_pig);
        }

        // Without an IPCallCore context the page closes at once, without reading the intent or
        // registering receivers; onDestroy then skips the local unregister and catches the headset
        // unregister failure.
        if (IPCallCore.getInstance().getContext() == null) {
            finish();
        } else {
            StatusManager.getInstance().updateStatus(NotifyStatus.REMOVE_NOTIFY, true);
            // readIntent binds the views that updateStatus writes to, so it must run before the
            // receivers can deliver callbacks; its own updateStatus call may already finish the
            // page.
            readIntent(getIntent());
            registerReceivers();
            checkAudioPermission();
        }
    }

    /**
     * Keeps the inflated root in contentView and passes it to the View overload of setContentView,
     * so the call does not recurse.
     */
    @Override
    public void setContentView(int layoutResID) {
        contentView = getLayoutInflater().inflate(layoutResID, null);
        setContentView(contentView);
    }

    private void checkAudioPermission() {
        // The denied-permission lookup runs on a background thread. startVideoReview and the
        // permission request are posted back to the UI thread.
        ScheduleHelper.getInstance().executeBackground(new Runnable() {
            @Override
            public void run() {
                // Returns the subset still denied; an empty array means the permission is already
                // granted and the session can start.
                final String[] permissions = PermissionHelper.filterDeniedPermissions(IPCallActivity.this,
                        Manifest.permission.RECORD_AUDIO);
                if (permissions.length <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startVideoReview();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Request code 100 is the one onRequestPermissionsResult checks.
                            ActivityCompat.requestPermissions(IPCallActivity.this, permissions, 100);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denial fails the request, and message keeps the text of the last denied permission
        // that has a mapping. An empty grantResults array means the request was cancelled and
        // counts as a denial.
        if (requestCode == 100) {
            boolean result = grantResults.length > 0;
            String message = "";
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    result = false;
                    // Example: grantResults {DENIED} for RECORD_AUDIO sets result to false and
                    // message to the video_review_permission_audio text.
                    Integer messageId = permissionMessages.get(permissions[i]);
                    if (messageId != null) {
                        message = getString(messageId);
                    }
                }
            }
            if (result) {
                startVideoReview();
            } else {
                if (IPCallCore.getInstance().getOutputCallback() != null) {
                    IPCallCore.getInstance().getOutputCallback().onPermissionDenied(message);
                }
                // rejectCall rejects through CallingService and then applies status -1, which
                // cancels the call, reports a user close and finishes.
                rejectCall();
            }
        }
    }

    private void startVideoReview() {
        // The session starts only when both extras are non-empty; otherwise the page keeps showing
        // its current status with no session.
        if (!TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(secretKey)) {
            VideoReviewManager.getInstance().startSession(clientId, secretKey, true);
        }
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        // These actions are registered on LocalBroadcastManager with the IPCallCore context, so
        // only in-process broadcasts reach connectStatusReceiver.
        filter.addAction("ON_HANGUP_BY_REMOTE");
        filter.addAction("CONNECT_READY");
        filter.addAction("DISCONNECTED_BY_ERROR");
        filter.addAction("CALL_STATUS_CHANGED");
        filter.addAction("CUSTOMER_SERVICE_CALL_IN");
        LocalBroadcastManager.getInstance(IPCallCore.getInstance().getContext()).registerReceiver
                (connectStatusReceiver, filter);

        IntentFilter headsetFilter = new IntentFilter();
        headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        headsetFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        headsetFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // The headset receiver uses the activity's own registerReceiver; onDestroy undoes the two
        // registrations the same two ways.
        registerReceiver(headSetReceiver, headsetFilter);
    }

    private void readIntent(Intent intent) {
        // Views are bound first because showHangupControls and updateStatus below use them.
        ipCallLayout = findViewById(R.id.ip_call_layout);
        closePage = findViewById(R.id.close_page);
        reviewLeftText = (TextView) findViewById(R.id.review_tv_left);
        reviewMiddleText = (TextView) findViewById(R.id.review_tv_middle);
        callInTipsLayout = (FrameLayout) findViewById(R.id.frame_call_in_tips);
        statusText = (TextView) findViewById(R.id.status_text);
        queueNumLayout = findViewById(R.id.queue_num_layout);
        queueNumText = (TextView) findViewById(R.id.queue_num);
        if (IPCallCore.getInstance().getRole() == 1) {
            ipCallLayout.setPadding(0, WindowUtil.getStatusBarHeight(), 0, 0);
        }
        closePage.setOnClickListener(this);
        reviewLeftText.setOnClickListener(this);
        reviewMiddleText.setOnClickListener(this);
        AudioManager audioManager = (AudioManager) SystemUtils.getSystemService(this, Context.AUDIO_SERVICE);
        if (audioManager != null) {
            //初始化检测耳机插入状态
            headsetPlugged = audioManager.isWiredHeadsetOn();
            headSetReceiver.setWiredPlugged(headsetPlugged);
        }
        // Bluetooth is checked only when no wired headset is on; with a wired headset the
        // receiver's Bluetooth flag is left untouched here.
        if (!headsetPlugged) {
            if (bluetoothAdapter != null && BluetoothHeadset.STATE_CONNECTED == bluetoothAdapter.getProfileConnectionState
                    (BluetoothHeadset.HEADSET)) {
                headsetPlugged = true;
                headSetReceiver.setBluetoothConnected(true);
            } else {
                headSetReceiver.setBluetoothConnected(false);
            }
        }
        // The close button and the hangup text are shown no matter what status follows.
        showHangupControls();
        if (intent != null) {
            clientId = intent.getStringExtra("extra_client_id");
            secretKey = intent.getStringExtra("extra_secret_key");
            speakerOn = intent.getBooleanExtra("extra_is_speaker", true);
            source = intent.getIntExtra("extra_source", 0);
            // A missing extra_status defaults to 2, so the page opens in the calling state; a null
            // intent uses -1, which cancels and closes.
            updateStatus(intent.getIntExtra("extra_status", 2),
                    intent.getStringExtra("extra_status_tip"),
                    intent.getIntExtra("extra_queue_num", 0));
        } else {
            updateStatus(-1, null, 0);
        }
    }

    private void showHangupControls() {
        closePage.setVisibility(View.VISIBLE);
        callInTipsLayout.setVisibility(View.VISIBLE);
        reviewMiddleText.setVisibility(View.VISIBLE);
        reviewMiddleText.setText(R.string.video_review_hangup);
    }

    // 状态：1 排队，0 加载中，2 通话中，-1 本地挂断，-2 对方挂断，-3 网络错误；其余状态直接关闭页面
    private void updateStatus(int status, String message, int queueNum) {
        this.status = status;
        this.statusTip = message;
        this.queueNum = queueNum;
        boolean shouldFinish = false;
        boolean calling = false;
        // The queue count is hidden by default and shown again only for status 1.
        queueNumLayout.setVisibility(View.GONE);
        if (this.status == 1) {
            statusText.setText(getString(R.string.ip_call_queue));
            queueNumLayout.setVisibility(View.VISIBLE);
            queueNumText.setText(String.valueOf(this.queueNum));
        } else if (this.status == 0) {
            statusText.setText(getString(R.string.ip_call_loading));
        } else if (this.status == 2) {
            statusText.setText(getString(R.string.ip_call_calling));
            calling = true;
        } else if (this.status == -1) {
            VideoReviewManager.getInstance().cancelCall();
            if (IPCallCore.getInstance().getOutputCallback() != null) {
                IPCallCore.getInstance().getOutputCallback().onCallClosed(getString(R.string.ip_call_user_close));
            }
            shouldFinish = true;
        } else if (this.status == -2) {
            if (IPCallCore.getInstance().getOutputCallback() != null) {
                IPCallCore.getInstance().getOutputCallback().onCallClosed(getString(
                        IPCallCore.getInstance().getRole() == 2
                                ? R.string.ip_call_api_close_flower_pig : R.string.ip_call_api_close)
                );
            }
            shouldFinish = true;
        } else if (this.status == -3) {
            if (IPCallCore.getInstance().getOutputCallback() != null) {
                IPCallCore.getInstance().getOutputCallback().onCallClosed(getString(R.string.network_error));
            }
            shouldFinish = true;
        } else {
            shouldFinish = true;
        }
        // A non-null tip replaces the status text chosen above, even for statuses that close the
        // page.
        if (this.statusTip != null) {
            statusText.setText(this.statusTip);
        }
        // Runs before finishing, so closing statuses leave isCalling false and the speaker toggle
        // hidden.
        setCallingState(calling);

        // Example for -2: onCallClosed gets the role-dependent text, then onCallStateChanged and
        // onReleaseNotice run, then the page finishes.
        if (shouldFinish) {
            if (IPCallCore.getInstance().getOutputCallback() != null) {
                IPCallCore.getInstance().getOutputCallback().onCallStateChanged();
            }
            VideoReviewManager.getInstance().onReleaseNotice();
            finish();
        }
    }

    private void setCallingState(boolean isCalling) {
        this.isCalling = isCalling;
        // The toggle is shown only during a call with no headset. Example: calling with a headset
        // plugged hides it and routes with the speaker off.
        reviewLeftText.setVisibility(!headsetPlugged && this.isCalling ? View.VISIBLE : View.GONE);
        if (this.isCalling) {
            if (headsetPlugged) {
                applySpeakerMode(false);
            } else {
                applySpeakerMode(speakerOn);
            }
        }
    }

    @Override
    public final void onHeadSetPlugChanged(boolean plugged) {
        // Same rule as setCallingState, but it keeps isCalling as it is; audio routing changes
        // only during a call.
        this.headsetPlugged = plugged;
        reviewLeftText.setVisibility(!headsetPlugged && isCalling ? View.VISIBLE : View.GONE);
        if (isCalling) {
            if (headsetPlugged) {
                applySpeakerMode(false);
            } else {
                applySpeakerMode(speakerOn);
            }
        }
    }

    @Override
    public final void onConnectReady() {
        // updateStatus(2) does not call onCallStateChanged, so it is reported here on connect.
        updateStatus(2, null, 0);
        if (IPCallCore.getInstance().getOutputCallback() != null) {
            IPCallCore.getInstance().getOutputCallback().onCallStateChanged();
        }
        // 震动两次提醒用户接通
        VibratorUtil.vibratePattern(new long[]{50l, 150l, 150l, 150l}, false);
    }

    @Override
    public final void onHangupByRemote() {
        updateStatus(-2, null, 0);
    }

    @Override
    public final void onDisconnectedByError() {
        updateStatus(-3, null, 0);
    }

    @Override
    public final void onCallStatusChanged(int status, String message, int queueNum) {
        updateStatus(status, message, queueNum);
    }

    @Override
    public final void onCustomerServiceCallIn() {
        // Without a CallingService the call-in is treated as a network error (status -3), which
        // closes the page.
        if (getCallingService3() != null) {
            updateStatus(0, null, 0);
            if (IPCallCore.getInstance().getOutputCallback() != null) {
                IPCallCore.getInstance().getOutputCallback().showCallTip(this, false, getString(R.string.ip_call_call_in));
            }
            if (IPCallCore.getInstance().getContext() != null) {
                // Audio is picked up only when IPCallCore still has a context; the status has
                // already moved to loading.
                getCallingService3().pickUpCallingAudio(IPCallCore.getInstance().getContext());
            }
        } else {
            updateStatus(-3, null, 0);
        }
    }

    @Override
    public final void onSwapCameraByRemote() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_page) {
            // Hands the current call state to the floating IPCallView; this page finishes only
            // after that view's listener reports the permission as granted.
            IPCallView.getInstance().show(this, status, statusTip, queueNum, speakerOn,
                    headsetPlugged, new IPCallView.CheckPermissionListener() {
                        @Override
                        public final void onPermissionGranted() {
                            // 通知统计
                            OmegaUtil.trackCallCenterOnTheLine(source,
                                    1, getOmegaCallStatus());
                            finish();
                        }
                    });
        } else if (v.getId() == R.id.review_tv_left) {
            // The flipped value is kept, so it also applies when a headset is later removed.
            speakerOn = !speakerOn;
            applySpeakerMode(speakerOn);
            if (speakerOn) {
                OmegaUtil.trackCallCenterOnTheLine(source,
                        2, getOmegaCallStatus());
            } else {
                OmegaUtil.trackCallCenterOnTheLine(source,
                        3, getOmegaCallStatus());
            }
        } else if (v.getId() == R.id.review_tv_middle) {
            // 通知统计
            OmegaUtil.trackCallCenterOnTheLine(source,
                    4, getOmegaCallStatus());
            if (getCallingService3() != null) {
                // Hangs up when a CallingService exists; status -1 then also cancels through
                // VideoReviewManager and closes the page.
                getCallingService3().hangupCalling();
            }
            updateStatus(-1, null, 0);
        }
    }

    private void applySpeakerMode(boolean isOpen) {
        // The SDK speaker follows isOpen even when a headset is plugged; callers pass false in
        // that case.
        if (getInCallingService3() != null) {
            getInCallingService3().enableSpeaker(isOpen);
        }
        AudioManager autoManager = (AudioManager) SystemUtils.getSystemService(this, Context.AUDIO_SERVICE);
        if (autoManager != null) {
            // Example: no headset and speaker off selects MODE_IN_COMMUNICATION; a headset or the
            // speaker on selects MODE_NORMAL.
            if (headsetPlugged || isOpen) {
                autoManager.setMode(AudioManager.MODE_NORMAL);
            } else {
                autoManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        }
        if(IPCallCore.getInstance().getRole() != 2) {
            setSpeakerButton(reviewLeftText, isOpen, R.drawable.image_video_review_speaker_high_light,
                    R.drawable.image_video_review_speaker);
        }else {
            setSpeakerButton(reviewLeftText, isOpen, R.drawable.image_video_review_speaker_high_light_flower_pig,
                    R.drawable.image_video_review_speaker_flower_pig);
        }
    }

    private void setSpeakerButton(TextView textView, boolean isOpen, int speakerHighLight,
                                  int speakerNormal) {
        // Bounds are set to the drawable's minimum size because setCompoundDrawables draws nothing
        // without bounds.
        Drawable speakerDrawable = getResources().getDrawable(
                isOpen ? speakerHighLight : speakerNormal);
        speakerDrawable.setBounds(0, 0, speakerDrawable.getMinimumWidth(),
                speakerDrawable.getMinimumHeight());
        textView.setCompoundDrawables(null, speakerDrawable, null, null);
        if (isOpen) {
            textView.setText(getString(R.string.video_review_speaker_enable));
        } else {
            textView.setText(getString(R.string.video_review_speaker));
        }
    }

    private void rejectCall() {
        if (getCallingService3() != null) {
            getCallingService3().rejectCalling();
        }
        updateStatus(-1, null, 0);
    }

    private InCallingService getInCallingService3() {
        return AyraSDK.getInstance().getInCallingService();
    }

    private CallingService getCallingService3() {
        return AyraSDK.getInstance().getCallingService();
    }

    private int getOmegaCallStatus() {
        // Maps status 0, 1 and 2 to tracking values 1, 2 and 3, and any other status to 0; for
        // example, status 1 reports 2.
        switch (status) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
        }
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the page can be left only through its buttons or a closing
        // status.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen stays on only while the page is resumed; onPause clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        // The local receiver is unregistered only while the context exists; the headset unregister
        // catches IllegalArgumentException, which is thrown when the receiver was never
        // registered, such as after an early finish in onCreate.
        if (IPCallCore.getInstance().getContext() != null && connectStatusReceiver != null) {
            LocalBroadcastManager.getInstance(IPCallCore.getInstance().getContext()).unregisterReceiver
                    (connectStatusReceiver);
        }
        if (headSetReceiver != null) {
            try {
                unregisterReceiver(headSetReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }
}
