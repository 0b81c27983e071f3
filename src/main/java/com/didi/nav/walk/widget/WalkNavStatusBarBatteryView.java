/*
 * Draws a status-bar battery indicator: a clipped level drawable, a percentage text and a charging
 * overlay. A BroadcastReceiver is registered in the constructor for battery-changed and power
 * connect/disconnect broadcasts, and onDestroy must be called to unregister it. Battery-changed
 * broadcasts update the level, then the charging state. updateCharging rebuilds the background,
 * the charge icon and the level drawable from the current level and charging flag. Most resource
 * ids come from the active SkinProvider, so onSkin swaps the provider and calls updateCharging
 * again to redraw.
 */
package com.didi.nav.walk.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ClipDrawable;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.nav.walk.R;
import com.didi.nav.walk.skin.SkinLinearLayout;
import com.didi.nav.walk.skin.SkinProvider;
import com.didi.nav.walk.skinprovider.WalkNavDaySkinProvider;
import com.didi.nav.walk.utils.WalkLog;

public class WalkNavStatusBarBatteryView extends SkinLinearLayout {


    public final ImageView batteryIcon;
    public final FrameLayout batteryBackground;
    public final ImageView chargeIcon;
    public final TextView percentText;

    /**
     * Day skin until onSkin supplies another provider.
     */
    public SkinProvider skinProvider = WalkNavDaySkinProvider.getInstance();

    public boolean charging = false;
    /**
     * Starts at full, so anything drawn before the first battery broadcast shows a full battery.
     */
    public float batteryLevel = 1f;
    /**
     * Null until updateCharging first runs. The battery-changed branch only re-levels it if it
     * already exists.
     */
    public ClipDrawable levelDrawable;

    public static final int DEFAULT_VALUE = 0;

    public WalkNavStatusBarBatteryView(Context context) {
        this(context, null);
    }

    public WalkNavStatusBarBatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WalkNavStatusBarBatteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.didi_walk_nav_status_bar_battery_view, this);

        batteryIcon = findViewById(R.id.nav_status_battery_icon);
        batteryBackground = findViewById(R.id.nav_status_battery_bg);
        chargeIcon = findViewById(R.id.nav_status_battery_charge);
        percentText = findViewById(R.id.nav_status_battery_percent);

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering normally delivers the
        // current battery state right away.
        registerSystemBroadcast();
    }


    private void registerSystemBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        try {
            if (getContext() != null) {
                getContext().registerReceiver(batteryReceiver, filter);
            }
        } catch (Exception e) {
            WalkLog.e("NavStatusBarBatteryView", "registerSystemBroadcast, e:" + e.toString());
        }
    }

    // 系统广播
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_POWER_CONNECTED:
                    updateCharging(true);
                    break;
                case Intent.ACTION_POWER_DISCONNECTED:
                    updateCharging(false);
                    break;
                case Intent.ACTION_BATTERY_CHANGED:
                    // Both extras default to 0 when absent.
                    int intExtra = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, DEFAULT_VALUE);
                    int intExtra2 = intent.getIntExtra(BatteryManager.EXTRA_SCALE, DEFAULT_VALUE);
                    // Level as a fraction of scale; for example, level 45 and scale 100 give 0.45
                    // and the text "45%".
                    batteryLevel = (intExtra * 1f) / intExtra2;
                    int percent = (int) (batteryLevel * 100);
                    percentText.setText(percent + "%");
                    // ClipDrawable levels run from 0 to 10000. The fraction is scaled down first,
                    // so 0.45 becomes 10000 × 0.45 × 0.8490566 ≈ 3820, and a full battery gives
                    // about 8490.
                    float clipLevel = 10000 * (batteryLevel * 0.8490566f);
                    if (levelDrawable != null) {
                        levelDrawable.setLevel((int) clipLevel);
                        batteryIcon.setBackgroundDrawable(levelDrawable);
                    }
                    // Charging and full both count as charging; unknown counts as not charging.
                    // Because this branch ends by calling updateCharging, every level update also
                    // rebuilds the drawable, letting its color change when the level crosses the
                    // threshold.
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                    switch (status) {
                        case BatteryManager.BATTERY_STATUS_CHARGING:
                        case BatteryManager.BATTERY_STATUS_FULL:
                            updateCharging(true);
                            break;
                        case BatteryManager.BATTERY_STATUS_DISCHARGING:
                        case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                        case BatteryManager.BATTERY_STATUS_UNKNOWN:
                            updateCharging(false);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Stores the flag so that onSkin can redraw the same state.
     */
    public final void updateCharging(boolean isCharging) {
        charging = isCharging;
        if (charging) {
            // Resource ids come from the skin. The charging branch also shows and sets the charge
            // overlay icon, and the other branch hides it.
            int resId = skinProvider.getResourceInt("statusBarBatteryChargeBgIcon", 0);
            batteryBackground.setBackgroundDrawable(getResources().getDrawable(resId));
            chargeIcon.setVisibility(VISIBLE);
            int iconId = skinProvider.getResourceInt("statusBarBatteryChargeIcon", 0);
            chargeIcon.setImageDrawable(getResources().getDrawable(iconId));
        } else {
            int resId = skinProvider.getResourceInt("statusBarBatteryBgIcon", 0);
            batteryBackground.setBackgroundResource(resId);
            chargeIcon.setVisibility(GONE);
        }

        int batteryIconId;
        // A low level wins over charging. For example, 0.15 while charging gives the red drawable,
        // 0.5 while charging gives green, and 0.5 while discharging gives the skin's default icon.
        if (batteryLevel < 0.2f) {
            batteryIconId = R.drawable.didi_walk_nav_status_battery_red_clip;
        } else if (charging) {
            batteryIconId = R.drawable.didi_walk_nav_status_battery_green_clip;
        } else {
            batteryIconId = skinProvider.getResourceInt("statusBarBatteryIcon", 0);
        }
        // The chosen resource must be a ClipDrawable for this cast, and for setLevel to clip it.
        levelDrawable = (ClipDrawable) getResources().getDrawable(batteryIconId);
        float clipLevel = 10000 * (batteryLevel * 0.8490566f);
        levelDrawable.setLevel((int) clipLevel);
        batteryIcon.setBackgroundDrawable(levelDrawable);
    }

    /**
     * Exceptions are swallowed, for example when the receiver is already unregistered.
     */
    public void onDestroy() {
        try {
            getContext().unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        } catch (Exception e) {

        }
    }

    /**
     * Takes on the new skin, recolors the percentage text and redraws the icons for the current
     * charging state.
     */
    @Override
    public void onSkin(@NonNull SkinProvider skinProvider) {
        super.onSkin(skinProvider);
        this.skinProvider = skinProvider;
        if (getContext() != null) {
            int color = getContext().getResources().getColor(skinProvider.getResourceInt("statusBarTextColor", 0));
            percentText.setTextColor(color);
        }
        updateCharging(charging);
    }
}
