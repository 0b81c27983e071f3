/*
 * Implements the walking-navigation status bar: clock text, a voice indicator and an embedded
 * battery view. A runtime BroadcastReceiver refreshes the clock on each minute tick and
 * re-evaluates the voice icon on ringer or volume changes. The constructor also forces the host
 * Activity into fullscreen and registers with EventBus for sticky cutout-rect events. Those events
 * decide between a left-aligned and a centered clock and set the side padding. Colors and the
 * voice icon come from the active SkinProvider, and onDestroy undoes the EventBus, receiver and
 * battery-view registrations.
 */
package com.didi.nav.walk.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.map.sdk.fullscreen.FullscreenUtils;
import com.didi.map.sdk.fullscreen.event.GetPCutoutRectEvent;
import com.didi.nav.walk.R;
import com.didi.nav.walk.skin.SkinProvider;
import com.didi.nav.walk.skin.SkinRelativeLayout;
import com.didi.nav.walk.skinprovider.WalkNavDaySkinProvider;
import com.didi.nav.walk.utils.WalkLog;
import com.didi.nav.walk.utils.WalkUIUtil;
import com.didi.sdk.apm.SystemUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalkNavStatusBarWidget extends SkinRelativeLayout {

    // log info
    public static final String TAG = "NavStatusBarWidget ";
    public static final int MIN_BATTERY_LENGTH = 2;
    public final TextView centerTimeText;
    public final TextView leftTimeText;
    public final TextView gpsStatusText;
    public final ImageView voiceIcon;
    public Handler mHandler;
    /**
     * Formats the clock as 24-hour hours and minutes.
     */
    public final SimpleDateFormat mSimpleDateForamt = new SimpleDateFormat("HH:mm");

    public final WalkNavStatusBarBatteryView batteryView;

    // 系统广播
    public BroadcastReceiver receiver;
    public final AudioManager audioManager;

    public SkinProvider skinProvider = WalkNavDaySkinProvider.getInstance();

    /**
     * Read from the isVoiceIconShow attribute; when false, the voice icon is never shown.
     */
    public boolean voiceIconShown = true;
    //导航声音
    public boolean navVoiceOpen = false;
    /**
     * Literal action string, because this volume-changed broadcast has no public AudioManager
     * constant.
     */
    public static final String AUDIO_MANAGER_VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    public WalkNavStatusBarWidget(Context context) {
        this(context, null);
    }

    public WalkNavStatusBarWidget(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WalkNavStatusBarWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ACTION_TIME_TICK reaches only receivers registered at runtime, which is why this
        // receiver is created here and registered below.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case Intent.ACTION_TIME_TICK:
                        updateTime();
                        break;
                    case AudioManager.RINGER_MODE_CHANGED_ACTION:
                    case AUDIO_MANAGER_VOLUME_CHANGED_ACTION:
                        updateVoiceIcon(navVoiceOpen);
                        break;
                    default:
                        break;
                }
            }
        };

        // If reading the attribute fails, voiceIconShown keeps its default of true. The finally
        // block always recycles the TypedArray.
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.WalkNavStatusBar);
            voiceIconShown = a.getBoolean(R.styleable.WalkNavStatusBar_isVoiceIconShow, true);
        } catch (Exception e) {

        } finally {
            if (a != null) {
                a.recycle();
            }
        }

        inflate(getContext(), R.layout.didi_walk_nav_status_bar_view, this);

        batteryView = findViewById(R.id.walk_nav_status_bar_battery_view);

        centerTimeText = findViewById(R.id.walk_nav_status_center_time);
        leftTimeText = findViewById(R.id.walk_nav_status_left_time);

        gpsStatusText = findViewById(R.id.walk_nav_gps_status_view);

        voiceIcon = findViewById(R.id.nav_status_voice);
        // Both start hidden; the voice icon only becomes visible through updateVoiceIcon.
        gpsStatusText.setVisibility(View.GONE);
        voiceIcon.setVisibility(View.GONE);

        audioManager = (AudioManager) SystemUtils.getSystemService(getContext(), Context.AUDIO_SERVICE);
        registerSystemBroadcast();
        // The context is cast to Activity, so this widget must be inflated with an Activity
        // context.
        FullscreenUtils.openFullScreenModel((Activity) getContext(), false);

        // The subscriber is sticky, so a cutout event posted before this point is delivered on
        // registration.
        EventBus.getDefault().register(this);

        // Below Android P the clock position comes from FullscreenUtils.cutoutUnderP. On P and
        // later it waits for the cutout event.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            if (FullscreenUtils.cutoutUnderP((Activity) getContext())) {
                leftTimeText.setVisibility(View.VISIBLE);
                centerTimeText.setVisibility(View.GONE);
            } else {
                showCenterTime();
            }
        }
        applySkinColors();
        updateTime();
        mHandler = new Handler();
    }

    public final void showCenterTime() {
        leftTimeText.setVisibility(View.GONE);
        centerTimeText.setVisibility(View.VISIBLE);
    }

    /**
     * The icon acts as a muted indicator. It shows when nav voice is off, or when it is on but the
     * music stream volume is 0; a failed volume read leaves 0 and shows it. For example, open with
     * volume 5 hides it, and open with volume 0 shows it.
     */
    public final void updateVoiceIcon(boolean open) {
        if (!voiceIconShown) {
            voiceIcon.setVisibility(View.GONE);
            return;
        }

        if (!open) {
            voiceIcon.setVisibility(VISIBLE);
        } else {
            int max = 0;
            try {
                max = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            } catch (Exception e) {
                WalkLog.e(TAG, "onVoiceStatusChanged, isOpen:" + open + ", getStreamVolume:e:" + e.getMessage());
            }
            if (max > 0) {
                voiceIcon.setVisibility(View.GONE);
            } else {
                voiceIcon.setVisibility(VISIBLE);
            }
        }
    }

    private void registerSystemBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(AUDIO_MANAGER_VOLUME_CHANGED_ACTION);
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        try {
            getContext().registerReceiver(receiver, filter);
        } catch (Exception e) {
            WalkLog.e(TAG, "registerSystemBroadcast, e:" + e.toString());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGetPCutoutRectEvent(GetPCutoutRectEvent event) {
        Rect rect = event != null ? event.getCutoutRect() : null;
        if (rect == null) {
            showCenterTime();
        } else {
            int padding = WalkUIUtil.dip(getContext(), 10);
            int center = FullscreenUtils.getScreenWidth(getContext()) / 2;
            if (rect.right < center) {
                showCenterTime();
                setPadding(rect.right + padding, 0, padding, 0);
            } else if (rect.left > center) {
                showCenterTime();
                setPadding(padding, 0, FullscreenUtils.getScreenWidth(getContext()) + padding - rect.left, 0);
            } else {
                leftTimeText.setVisibility(View.VISIBLE);
                centerTimeText.setVisibility(View.GONE);
                setPadding(padding, 0, padding, 0);
            }
        }
    }

    @Override
    public void onSkin(@NonNull SkinProvider skinProvider) {
        super.onSkin(skinProvider);
        this.skinProvider = skinProvider;
        applySkinColors();
    }

    /**
     * Also called from the constructor with the day skin, so colors are set before any onSkin
     * call.
     */
    public final void applySkinColors() {
        int textColor = getContext().getResources().getColor(skinProvider.getResourceInt("statusBarTextColor", 0));
        leftTimeText.setTextColor(textColor);
        centerTimeText.setTextColor(textColor);

        int voiceIconId = skinProvider.getResourceInt("statusBarVoiceIcon", 0);
        voiceIcon.setImageResource(voiceIconId);
    }

    /**
     * The owner must call this; it unregisters EventBus and the receiver, clears the handler and
     * tears down the battery view. A failed unregister is ignored.
     */
    public void onDestroy() {
        WalkLog.i(TAG, "destroy");
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        try {
            if (getContext() != null) {
                getContext().unregisterReceiver(receiver);
            }
            receiver = null;
        } catch (Exception e) {

        }
        batteryView.onDestroy();
    }

    /**
     * Stores the flag so that later ringer or volume broadcasts reuse it, then refreshes the icon.
     */
    public void setNavVoiceOpen(boolean navVoiceOpen) {
        this.navVoiceOpen = navVoiceOpen;
        updateVoiceIcon(navVoiceOpen);
    }

    /**
     * Writes both clock texts so that whichever one is visible is current.
     */
    public void updateTime() {
        String date = mSimpleDateForamt.format(new Date(System.currentTimeMillis()));
        centerTimeText.setText(date);
        leftTimeText.setText(date);
    }
}
