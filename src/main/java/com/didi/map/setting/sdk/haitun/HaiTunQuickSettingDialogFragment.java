/*
 * A quick-settings dialog for map direction, traffic display and TTS broadcast mode, with a
 * path-preference panel. showDialog packs its options into the fragment arguments and records the
 * fragment in a static weak reference that closeDialog uses to dismiss it. Each toggle edits
 * newMapSettingData or the local ttsBroadcastType, restarts the base class timer, and closes the
 * dialog unless the path panel is visible. Values captured in initViews are compared in onDestroy,
 * which reports each changed setting, sends a local broadcast for it and saves the TTS mode to
 * storage.
 */
package com.didi.map.setting.sdk.haitun;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.map.setting.sdk.BaseQuickSettingDialogFragment;
import com.didi.map.setting.sdk.HaiTunSettingNavigationActivity;
import com.didi.map.setting.sdk.MapSettingOmega;
import com.didi.map.setting.sdk.MapSettingViewUtils;
import com.didi.map.setting.sdk.R;
import com.didi.map.setting.sdk.pathprefer.PathPreferenceView;

import java.lang.ref.WeakReference;

public class HaiTunQuickSettingDialogFragment extends BaseQuickSettingDialogFragment implements PathPreferenceView.OperationListener{

    /**
     * Snapshot fields filled at the end of initViews; onDestroy compares them with the edited data
     * to decide what to report and broadcast.
     */
    public boolean trafficOpenOnEntry;
    public boolean broadcastOpenOnEntry;
    public int viewModelOnEntry;
    /**
     * Working TTS mode that is edited while the dialog is open: 0 shows detail, 1 brief, 2 mute.
     * It is written to storage only in onDestroy.
     */
    public int ttsBroadcastType;
    public View landscapeContainerView;
    public PathPreferenceView pathPreferenceView;

    public boolean fastNaviEnabled;

    /**
     * A weak reference, so the static field does not keep a dismissed fragment alive. Each
     * showDialog overwrites it, so closeDialog reaches only the most recently shown dialog.
     */
    public static WeakReference<HaiTunQuickSettingDialogFragment> currentInstance;

    public static void closeDialog() {
        if (currentInstance != null) {
            HaiTunQuickSettingDialogFragment fragment = currentInstance.get();
            if (fragment != null) {
                fragment.dismiss();
            }
            // Cleared even when the fragment was already collected, so a second closeDialog does
            // nothing.
            currentInstance = null;
        }
    }

    public static void showDialog(FragmentActivity activity,
                                  boolean isNight, String tag, boolean fullscreen, boolean isHideNavigation, boolean isFastNavi, String tripId, int viewWidth, int leftMargin){
        if (activity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_night", isNight);
        bundle.putString("tag", tag);
        bundle.putBoolean("fullscreen", fullscreen);
        bundle.putBoolean("isHideNavigation", isHideNavigation);
        // Storage use is forced on and the business type is fixed here, whatever the caller
        // passes.
        bundle.putBoolean("isUseStorage", true);
        bundle.putInt("bizType", 30023);
        bundle.putBoolean("isFastNavi", isFastNavi);
        bundle.putString("tripId", tripId);
        bundle.putInt("view_width", viewWidth);
        bundle.putInt("left_margin", leftMargin);
        HaiTunQuickSettingDialogFragment fragment = new HaiTunQuickSettingDialogFragment();
        // Recorded before show so closeDialog can reach the fragment as soon as it has been
        // requested.
        currentInstance = new WeakReference<>(fragment);
        fragment.setArguments(bundle);
        fragment.show(activity.getSupportFragmentManager(), tag);
    }

    @Override
    public int getResLayout() {
        return isLandscape ? R.layout.haitun_quick_setting_dialog_landscape_layout : R.layout.haitun_quick_setting_dialog_layout;
    }


    @Override
    public void initDefaultDirection() {
        mDirectionImg = mRoot.findViewById(R.id.map_quick_setting_icon_direction);
        mDirectionText = mRoot.findViewById(R.id.map_quick_setting_text_direction);
        // A viewModel of 1 selects the follow-car icon and text; any other value shows north-up.
        if(isNight){
            mDirectionText.setTextColor(Color.parseColor("#FF4080FF"));
            mDirectionImg.setImageResource((newMapSettingData.viewModel == 1) ? R.drawable.map_quick_setting_direction_follow_selector_night_ht
                    : R.drawable.map_quick_setting_direction_north_selector_night_ht);
        } else {
            mDirectionText.setTextColor(Color.parseColor("#FF3344FF"));
            mDirectionImg.setImageResource( (newMapSettingData.viewModel == 1) ? R.drawable.map_quick_setting_direction_follow_selector_day_ht
                    : R.drawable.map_quick_setting_direction_north_selector_day_ht);
        }
        mDirectionText.setText((newMapSettingData.viewModel == 1) ?
                R.string.map_setting_direction_follow_car : R.string.map_setting_direction_always_north);
        mDirectionImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reStartTimerTask();
                // Toggles between 1 and 2: a viewModel of 1 becomes 2, and any other value, such
                // as 2 or 0, becomes 1.
                if (newMapSettingData.viewModel == 1) {
                    if(isNight){
                        mDirectionImg.setImageResource(R.drawable.map_quick_setting_direction_north_selector_night_ht);
                    } else {
                        mDirectionImg.setImageResource(R.drawable.map_quick_setting_direction_north_selector_day_ht);
                    }
                    mDirectionText.setText(R.string.map_setting_direction_always_north);
                    newMapSettingData.viewModel = 2;
                } else {
                    if(isNight){
                        mDirectionImg.setImageResource(R.drawable.map_quick_setting_direction_follow_selector_night_ht);
                    } else {
                        mDirectionImg.setImageResource(R.drawable.map_quick_setting_direction_follow_selector_day_ht);
                    }
                    mDirectionText.setText(R.string.map_setting_direction_follow_car);
                    newMapSettingData.viewModel = 1;
                }
                // The dialog closes after one tap unless the path panel is showing. In fast navi
                // mode that panel is GONE, so every toggle closes it.
                if (pathPreferenceView == null || pathPreferenceView.getVisibility() != View.VISIBLE) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void initDefaultNavVoice() {
        final ImageView ttsTypeImg = mRoot.findViewById(R.id.map_quick_setting_icon_tts_type);
        updateVoiceIcon(ttsTypeImg);

        final TextView ttsTypeText = mRoot.findViewById(R.id.map_quick_setting_text_tts_type);
        // 0 maps to detail, 1 to brief, and any other value to mute.
        ttsTypeText.setText(ttsBroadcastType == 0 ? R.string.nav_tts_type_detail : ( (ttsBroadcastType == 1) ? R.string.nav_tts_type_brief : R.string.nav_tts_type_mute ));
        updateTextColor(ttsTypeText, isNight, true);
        // The current mode is kept as the view tag because updateTtsType reads it back from the
        // clicked view.
        ttsTypeImg.setTag(ttsBroadcastType);
        ttsTypeImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reStartTimerTask();

                updateTtsType(ttsTypeText, (ImageView) v);

                if (pathPreferenceView == null || pathPreferenceView.getVisibility() != View.VISIBLE) {
                    dismiss();
                }
            }
        });
    }

    // cycles detail -> brief -> mute -> detail
    private void updateTtsType(TextView ttsTypeText, ImageView ttsTypeImg) {
        // The tag always holds an Integer set in this class. Example: tag 2 sets the text to
        // detail, the tag to 0 and ttsBroadcastType to 0. An unexpected value changes nothing but
        // still refreshes the icon and color.
        switch ((int)ttsTypeImg.getTag()) {
            case 0:
                ttsTypeText.setText(R.string.nav_tts_type_brief);
                ttsTypeImg.setTag(1);
                ttsBroadcastType = 1;
                break;
            case 1:
                ttsTypeText.setText(R.string.nav_tts_type_mute);
                ttsTypeImg.setTag(2);
                ttsBroadcastType = 2;
                break;
            case 2:
                ttsTypeText.setText(R.string.nav_tts_type_detail);
                ttsTypeImg.setTag(0);
                ttsBroadcastType = 0;
                break;
            default:
                break;
        }
        // updateVoiceIcon reads the ttsBroadcastType field, so it has to run after the switch has
        // assigned it.
        updateVoiceIcon(ttsTypeImg);
        updateTextColor(ttsTypeText, isNight, true);
    }

    @Override
    public void initDefaultOpenTraffic() {
        final ImageView trafficImg = mRoot.findViewById(R.id.map_quick_setting_icon_traffic);
        if(isNight){
            trafficImg.setImageResource(R.drawable.map_quick_setting_traffic_selector_night_ht);
        } else {
            trafficImg.setImageResource(R.drawable.map_quick_setting_traffic_selector_day_ht);
        }
        // The label's selected state mirrors whether traffic is on, which picks the colour from
        // the selector.
        updateTextColor(mMapQuickSettingTextTraffic, isNight, newMapSettingData.traffic);
        trafficImg.setSelected(newMapSettingData.traffic);
        trafficImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reStartTimerTask();

                // Flips the icon's selected state first, then copies it into the data, so the view
                // and newMapSettingData stay equal.
                trafficImg.setSelected(!trafficImg.isSelected());
                newMapSettingData.traffic = trafficImg.isSelected();
                updateTextColor(mMapQuickSettingTextTraffic, isNight, newMapSettingData.traffic);

                if (pathPreferenceView == null || pathPreferenceView.getVisibility() != View.VISIBLE) {
                    dismiss();
                }
            }
        });

    }

    @Override
    public void initDefaultSkin() {
        TextView closeText = mRoot.findViewById(R.id.map_quick_setting_window_close_text);
        View lineView = mRoot.findViewById(R.id.map_quick_setting_window_line);

        // Needs a live dialog, because getDialog() must not be null. The window dim is 0.4 at
        // night and 0.5 by day.
        Window window=getDialog().getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        if (isNight) {
            // Landscape colours the container found in initViews, if it exists; portrait colours
            // the bottom view.
            if (isLandscape) {
                if (landscapeContainerView != null) {
                    landscapeContainerView.setBackgroundResource(R.drawable.dolphin_setting_top_corner_7_bg_night);
                }
            }
            if (!isLandscape) {
                mMapQuickSettingBottomView.setBackgroundResource(R.drawable.map_quick_setting_window_bg_night);
            }
            closeText.setTextColor(Color.parseColor("#FFADADAD"));
            lineView.setBackgroundColor(getResources().getColor(R.color.map_quick_setting_window_line_night_ht));
            mNavSettingBtn.setBackgroundResource(R.drawable.map_quick_setting_btn_bg_night_selector_ht);
            params.dimAmount = 0.4f;
        } else {
            if (isLandscape) {
                if (landscapeContainerView != null) {
                    landscapeContainerView.setBackgroundResource(R.drawable.dolphin_setting_top_corner_7_bg_day);
                }
            }
            if (!isLandscape) {
                mMapQuickSettingBottomView.setBackgroundResource(R.drawable.map_quick_setting_window_bg_day);
            }
            closeText.setTextColor(Color.parseColor("#FF000000"));
            lineView.setBackgroundColor(getResources().getColor(R.color.map_quick_setting_window_line_day_ht));
            mNavSettingBtn.setBackgroundResource(R.drawable.map_quick_setting_btn_bg_day_selector_ht);
            params.dimAmount = 0.5f;
        }
        // The altered params take effect only once they are assigned back to the window.
        window.setAttributes(params);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The separate voice row is hidden; the TTS mode control set up in initDefaultNavVoice is
        // used instead.
        mRoot.findViewById(R.id.map_quick_setting_navvoice).setVisibility(View.GONE);
        if (isLandscape) {
            View shadowView = mRoot.findViewById(R.id.shadow_view_layout);
            // A clickable view consumes touches instead of passing them to the views beneath it.
            shadowView.setClickable(true);
            landscapeContainerView = mRoot.findViewById(R.id.map_quick_setting_view_layout);

            // The shadow width is mViewWidth plus 20dp converted to pixels; for example, 300px
            // plus 60px at 3x density gives 360px.
            int marginTop = MapSettingViewUtils.dp2px(getContext(), 20);
            MapSettingViewUtils.updateViewSize(shadowView, true, mViewWidth + marginTop, -3);
            MapSettingViewUtils.updateMargin(shadowView, true, mLeftMargin,
                    -3, -3, -3);
        }
        Bundle args = getArguments();
        if(args != null){
            // Missing arguments or a missing flag leave fast navi off.
            fastNaviEnabled = args.getBoolean("isFastNavi", false);
        }
        pathPreferenceView = mRoot.findViewById(R.id.path_preference_layout);
        pathPreferenceView.setSettingStorage(mSettingStorage, isNight, 2);
        // Fast navi hides the close text, the path panel and the divider, which leaves the dialog
        // closed only through the toggles or other base class paths.
        if (fastNaviEnabled) {
            mRoot.findViewById(R.id.map_quick_setting_window_close_text).setVisibility(View.GONE);
            pathPreferenceView.setVisibility(View.GONE);
            mRoot.findViewById(R.id.map_quick_setting_window_line).setVisibility(View.GONE);

        } else {
            mRoot.findViewById(R.id.map_quick_setting_window_close_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        pathPreferenceView.setOnOperationListener(this);

        // Entry snapshot taken from the locally stored data, against which onDestroy detects
        // changes.
        trafficOpenOnEntry = mSettingStorage.getMapSettingDataFromLocal().traffic;
        broadcastOpenOnEntry = mSettingStorage.getMapSettingDataFromLocal().broadCast;
        ttsBroadcastType = mSettingStorage.getNavTTSBroadcastType();
        viewModelOnEntry = mSettingStorage.getMapSettingDataFromLocal().viewModel;

    }

    @Override
    public void onDestroy() {
        // The listener is removed before the panel is torn down, so onOperation no longer restarts
        // the timer during destruction.
        if (pathPreferenceView != null) {
            pathPreferenceView.cancelOperationListener();
            pathPreferenceView.onDestroy(getContext());
        }
        if (newMapSettingData != null) {
            // Each setting that differs from its entry value is reported and sends its own local
            // broadcast. The action is SettingDirectionReceiver, and setting_nav_tag names the
            // setting, here traffic.
            if (trafficOpenOnEntry != newMapSettingData.traffic) {
                MapSettingOmega.add("com_mapSet_lkkg_ck")
                        .add("driver_id", getDriverID())
                        .add("type_before", isLastTrafficOpen ? "true" : "false")
                        .add("type_after", newMapSettingData.traffic ? "true" : "false")
                        .add("from_page", tag)
                        .report();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SettingDirectionReceiver");
                intent.putExtra("setting_nav_tag", "traffic");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
            // Voice broadcasts also carry from=quick, so receivers can tell they came from this
            // dialog.
            if (broadcastOpenOnEntry != newMapSettingData.broadCast) {
                MapSettingOmega.add("com_mapSet_bbyy_ck")
                        .add("driver_id", getDriverID())
                        .add("type_before", isLastVoiceOpen ? "true" : "false")
                        .add("type_after", newMapSettingData.broadCast ? "true" : "false")
                        .add("from_page", tag)
                        .report();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SettingDirectionReceiver");
                intent.putExtra("setting_nav_tag", "voice");
                intent.putExtra("from","quick");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
            // The direction report converts both view models through getReportDirection, with the
            // before value taken from mLastDirectionMode.
            if (viewModelOnEntry != newMapSettingData.viewModel) {
                MapSettingOmega.add("com_mapSet_ctfx_ck")
                        .add("driver_id", getDriverID())
                        .add("type_before", getReportDirection(mLastDirectionMode))
                        .add("type_after", getReportDirection(newMapSettingData.viewModel))
                        .add("from_page", tag)
                        .report();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SettingDirectionReceiver");
                intent.putExtra("setting_nav_tag", "direction");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
        }
        // This is the only place the chosen TTS mode is saved, and only when it differs from
        // storage. The broadcast follows the write, so receivers that read storage see the new
        // mode.
        if (ttsBroadcastType != mSettingStorage.getNavTTSBroadcastType()) {
            mSettingStorage.setNavTTSBroadcastType(ttsBroadcastType);
            MapSettingOmega.add("pub_map_selfdriving_navi_broadcast_mode_bt")
                    .add("passenger_id", getDriverID())
                    .add("type", ttsBroadcastType)
                    .add("refer", 0)
                    .add("from_page", tag).report();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SettingDirectionReceiver");
            intent.putExtra("setting_nav_tag", "tts_broadcast_type");
            intent.putExtra("from","quick");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }

        // Called last, because the code above still needs mSettingStorage, newMapSettingData and
        // the context.
        super.onDestroy();
    }

    /**
     * Any operation in the path panel restarts the auto-close timer, which keeps the dialog open
     * while the user works in it.
     */
    @Override
    public void onOperation() {
        reStartTimerTask();
    }

    /**
     * Picks the icon from the ttsBroadcastType field and the night flag, not from the view tag;
     * values outside 0 to 2 leave the current icon in place.
     */
    public final void updateVoiceIcon(ImageView ttsTypeImg) {
        if (isNight) {
            switch(ttsBroadcastType){
                case 0:
                    ttsTypeImg.setImageResource(R.drawable.map_quick_setting_voice_detail_selector_night_ht);
                    break;
                case 1:
                    ttsTypeImg.setImageResource(R.drawable.map_quick_setting_voice_brief_selector_night_ht);
                    break;
                case 2:
                    ttsTypeImg.setImageResource(R.drawable.map_quick_setting_voice_mute_selector_night_ht);
                    break;
                default:
                    break;
            }
        } else {
            switch(ttsBroadcastType){
                case 0:
                    ttsTypeImg.setImageResource(R.drawable.map_quick_setting_voice_detail_selector_day_ht);
                    break;
                case 1:
                    ttsTypeImg.setImageResource(R.drawable.map_quick_setting_voice_brief_selector_day_ht);
                    break;
                case 2:
                    ttsTypeImg.setImageResource(R.drawable.map_quick_setting_voice_mute_selector_day_ht);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void startAllSettingActivity() {
        // Passes the fast navi flag through, so the full settings screen opens in the same mode.
        HaiTunSettingNavigationActivity.startMapSettingActivity(getActivity(), tag, true, bizType, true, fastNaviEnabled);
    }

    @Override
    public void updateTextColor(TextView textView, boolean isDark, boolean isSelect) {
        ColorStateList colorStateList = null;
        if (isDark) {
            colorStateList = getResources().getColorStateList(R.color.map_quick_setting_text_color_night_selector_ht);
        } else {
            colorStateList = getResources().getColorStateList(R.color.map_quick_setting_text_color_day_selector_ht);
        }
        textView.setTextColor(colorStateList);
        textView.setSelected(isSelect);
    }
}
