/*
 * Shows a quick settings dialog along the bottom of the map with three toggles (traffic, voice,
 * direction mode) and a button that leads to the full settings screen; subclasses supply the
 * layout, the full-settings launch and the text coloring. onCreateView reads display options from
 * the fragment arguments, saves the current values of newMapSettingData for later reporting, wires
 * the toggles, starts an 8-second auto-dismiss timer, registers a local receiver and calls
 * setWindowShow(true). Each toggle writes its flipped value into newMapSettingData, reports a
 * before/after event, sends a local broadcast on BROAD_CAST_NAV_SETTING_TAG naming the changed
 * setting, and dismisses. On dismissal a close broadcast carries isGotoAllSettings so listeners
 * know whether full settings is opening, and setWindowShow(false) is skipped in that case. onStart
 * sizes and places the window according to orientation.
 */
package com.didi.map.setting.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.map.sdk.fullscreen.FullscreenUtils;

/**
 * The layout from getResLayout must contain every view id looked up in initViews, initDefaultSkin
 * and the three toggle init methods, because the views found are used without null checks.
 */
public abstract class BaseQuickSettingDialogFragment extends MapSettingBaseDialogFragment {
    /**
     * Action of the local broadcast that closes a showing quick setting dialog; mReceiver listens
     * for it.
     */
    public static final String BROAD_CAST_TAG = "android.intent.action.SettingWindowBroadcastReceiver";
    /**
     * Action for every broadcast this dialog sends; the extra setting_nav_tag tells receivers
     * which setting changed or that the dialog closed.
     */
    public static final String BROAD_CAST_NAV_SETTING_TAG = "android.intent.action.SettingDirectionReceiver";
    /**
     * Value of setting_nav_tag sent by sentCloseBroCast when the dialog goes away.
     */
    public static final String BROAD_CAST_CLOSE_QUICK_SETTING_DIALOG = "close_quick_setting_dialog";
    //intent key 用来确定是否需要打开全部设置界面
    public static final String INTENT_KEY_GO_TO_ALL_SETTING = "go_to_all_setting";

    protected View mMapQuickSettingBottomView;
    protected TextView mMapQuickSettingTextDirection;
    protected TextView mMapQuickSettingTextNavVoice;
    protected TextView mMapQuickSettingTextTraffic;
    protected TextView mDirectionText;
    protected ImageView mDirectionImg;
    protected Button mNavSettingBtn;

    /**
     * Read from the arguments and reported as from_page in every click event.
     */
    protected String tag;
    protected boolean isNight;
    /**
     * Both are read in onCreateView and used by onStart to set up the window only when
     * isFullscreen is true.
     */
    public boolean isFullscreen;
    public boolean isNavigationHidden;
    protected int mViewWidth;
    protected int mLeftMargin;
    protected View mRoot;

    /**
     * Values saved when the view is created; click reports send them as type_before, so "before"
     * means the value when the dialog opened even after newMapSettingData changes.
     */
    protected boolean isLastVoiceOpen;
    protected boolean isLastTrafficOpen;
    protected boolean isLandscape;
    protected int mLastDirectionMode;

    /**
     * Starts undefined, is set to the real orientation in onCreateView, and onConfigurationChanged
     * dismisses whenever a new orientation differs from it.
     */
    protected int mCurrentOrientation = Configuration.ORIENTATION_UNDEFINED;

    public abstract int getResLayout();

    /**
     * UI 更新 跳转dialog
     */
    public abstract void startAllSettingActivity();

    /**
     * Set only by the full-settings button; when true, the close paths skip setWindowShow(false)
     * and the close broadcast carries true.
     */
    protected boolean isGotoAllSettings;

    /**
     * Registered in onCreateView and unregistered in onDestroy, so other code can close this
     * dialog by sending BROAD_CAST_TAG through LocalBroadcastManager.
     */
    protected final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action.equalsIgnoreCase(BROAD_CAST_TAG)) {
                    dismiss();
                }
            }
        }
    };
    public final Handler handler = new Handler(); // 用于定时自动关闭弹窗
    /**
     * Posted by reStartTimerTask. The close broadcast is sent here only when getDialog() returns
     * null, since onDismiss sends it whenever a dialog exists.
     */
    public final Runnable dismissRunnable = new Runnable() {
        @Override
        public final void run() {
            MapSettingLog.log2sd("BaseQuickSetting", "mDismissRunnable");
            if (!isGotoAllSettings) {
                setWindowShow(false);
            }
            if (getDialog() == null) {
                sentCloseBroCast(isGotoAllSettings);
            }
            dismiss();
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation dismisses instead of re-laying out, because width, height and gravity are
        // chosen once from isLandscape in onStart.
        int serial = newConfig.orientation;
        if (serial != mCurrentOrientation) {
            mCurrentOrientation = serial;
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The style has to be set before super.onCreate so the dialog is built with the fullscreen
        // theme.
        setStyle(STYLE_NORMAL, R.style.dialog_fullscreen);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // isLandscape, derived here, decides the window size and gravity in onStart and whether a
        // tap on the bottom view dismisses.
        mCurrentOrientation = getContext().getResources().getConfiguration().orientation;
        isLandscape = (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE);

        mRoot = inflater.inflate(getResLayout(), container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isNight = bundle.getBoolean("is_night", false);
            tag = bundle.getString("tag");
            mViewWidth = bundle.getInt("view_width", 0);
            mLeftMargin = bundle.getInt("left_margin", 0);
            isFullscreen = bundle.getBoolean("fullscreen", false);
            // isHideNavigation is only honored in fullscreen, and on API levels above 28 for two
            // manufacturers it is forced to false so the navigation bar stays visible there.
            if (isFullscreen) {
                isNavigationHidden = bundle.getBoolean("isHideNavigation", false);
                if (Build.VERSION.SDK_INT > 28 &&
                        (Build.MANUFACTURER.equalsIgnoreCase("Google") || Build.MANUFACTURER.equalsIgnoreCase("Samsung"))) {
                    isNavigationHidden = false;
                }
            }
        }

        // Saved before any toggle can change newMapSettingData, giving the before values for the
        // click reports.
        mLastDirectionMode = newMapSettingData.viewModel;
        isLastVoiceOpen = newMapSettingData.broadCast;
        isLastTrafficOpen = newMapSettingData.traffic;

        // Order matters: initViews fills mMapQuickSettingBottomView, mNavSettingBtn and the text
        // fields that the later init methods and the listener below use. initDefaultSkin also
        // relies on getDialog() being non-null at this point.
        initViews();
        initDefaultSkin();
        initDefaultOpenTraffic();
        initDefaultNavVoice();
        initDefaultDirection();
        // Within this class the timer is started only here, so the dialog closes eight seconds
        // after its view is created unless dismissed sooner.
        reStartTimerTask();

        mNavSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before dismiss so onDismiss skips setWindowShow(false) and sends
                // go_to_all_setting as true.
                isGotoAllSettings = true;
                dismiss();
                startAllSettingActivity();
            }
        });

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, new IntentFilter(BROAD_CAST_TAG));
        setWindowShow(true);
        return mRoot;
    }


    @Override
    public void onDestroy() {
        // Repeats the hide done in onDismiss for the plain-close path. Clearing every handler
        // callback cancels a pending auto-dismiss so dismissRunnable does not run after
        // destruction.
        if (!isGotoAllSettings) {
            setWindowShow(false);
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (!isGotoAllSettings) {
            setWindowShow(false);
        }
        // Sent on every dismissal, telling listeners whether the full settings screen is being
        // opened.
        sentCloseBroCast(isGotoAllSettings);
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        // In fullscreen the window is marked not focusable while super.onStart shows the dialog,
        // and focus is allowed again only after FullscreenUtils has been applied.
        Window window = (getDialog() != null && getDialog().getWindow() != null) ? getDialog().getWindow() : null;
        if (isFullscreen && window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        super.onStart();

        if (isFullscreen && window != null) {
            FullscreenUtils.openFullScreenModel(window, isNavigationHidden);
            FullscreenUtils.cutoutUnderP(getContext(), window, true);
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Landscape gives full height with content width anchored bottom-left; portrait gives
            // full width with content height along the bottom.
            params.width = isLandscape ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = isLandscape ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;

            if (isLandscape) {
                window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            } else {
                window.setGravity(Gravity.BOTTOM);
            }

            window.setWindowAnimations(R.style.setting_style_dialog_animation_style);

            // FLAG_FULLSCREEN is set on every window, whatever isFullscreen holds.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(params);
        }
    }

    public void initViews() {
        mMapQuickSettingTextDirection = mRoot.findViewById(R.id.map_quick_setting_text_direction);
        mMapQuickSettingTextNavVoice = mRoot.findViewById(R.id.map_quick_setting_text_navvoice);
        mMapQuickSettingTextTraffic = mRoot.findViewById(R.id.map_quick_setting_text_traffic);
        mNavSettingBtn = mRoot.findViewById(R.id.map_quick_setting_nav_all);

        mMapQuickSettingBottomView = mRoot.findViewById(R.id.map_quick_setting_bottom_view);
        // A tap on the bottom view dismisses only in landscape; in portrait it does nothing.
        mMapQuickSettingBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLandscape) {
                    dismiss();
                }
            }
        });
    }


    public void initDefaultSkin() {
        TextView mapQuickSettingWindowCloseText = mRoot.findViewById(R.id.map_quick_setting_window_close_text);
        View mapQuickSettingWindowLien = mRoot.findViewById(R.id.map_quick_setting_window_line);
        // dimAmount sets how strongly the content behind the dialog is darkened: 0.4 at night, 0.5
        // by day, applied by setAttributes below.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (isNight) {
            mapQuickSettingWindowCloseText.setTextColor(getResources().getColor(R.color.map_quick_setting_window_close_text_night));
            mMapQuickSettingBottomView.setBackgroundResource(R.drawable.map_quick_setting_window_bg_night);
            mapQuickSettingWindowLien.setBackgroundColor(getResources().getColor(R.color.map_quick_setting_window_line_night));
            mNavSettingBtn.setTextColor(getResources().getColor(R.color.map_quick_setting_bottom_text_color_night));
            mNavSettingBtn.setBackgroundResource(R.drawable.map_quick_setting_btn_nav_all_selector_night);
            params.dimAmount = 0.4f;
        } else {
            mapQuickSettingWindowCloseText.setTextColor(getResources().getColor(R.color.map_quick_setting_window_close_text_day));
            mMapQuickSettingBottomView.setBackgroundResource(R.drawable.map_quick_setting_window_bg_day);
            mapQuickSettingWindowLien.setBackgroundColor(getResources().getColor(R.color.map_quick_setting_window_line_day));
            mNavSettingBtn.setTextColor(getResources().getColor(R.color.map_quick_setting_bottom_text_color_day));
            mNavSettingBtn.setBackgroundResource(R.drawable.map_quick_setting_btn_nav_all_selector_day);
            params.dimAmount = 0.5f;
        }
        window.setAttributes(params);
    }

    /**
     * 代码中设置默认选中的实况/关闭，白天夜间适配，和点击事件处理监听等
     */
    public void initDefaultOpenTraffic() {
        ImageView imgOpenTraffic = mRoot.findViewById(R.id.map_quick_setting_icon_traffic);
        if (isNight) {
            imgOpenTraffic.setImageResource(R.drawable.map_quick_setting_traffic_selector_night);
        } else {
            imgOpenTraffic.setImageResource(R.drawable.map_quick_setting_traffic_selector_day);
        }
        updateTextColor(mMapQuickSettingTextTraffic, isNight, newMapSettingData.traffic);
        imgOpenTraffic.setSelected(newMapSettingData.traffic);
        imgOpenTraffic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view's selected state drives the selector drawable, and its new value is
                // then copied into newMapSettingData.traffic.
                view.setSelected(!view.isSelected());
                newMapSettingData.traffic = view.isSelected();
                updateTextColor(mMapQuickSettingTextTraffic, isNight, newMapSettingData.traffic);

                // type_before is the value saved when the dialog opened, not necessarily the value
                // just before this click.
                MapSettingOmega.add("com_mapSet_lkkg_ck")
                        .add("driver_id", getDriverID())
                        .add("type_before", isLastTrafficOpen ? "true" : "false")
                        .add("type_after", newMapSettingData.traffic ? "true" : "false")
                        .add("from_page", tag).report();

                Intent intent = new Intent();
                intent.setAction(BROAD_CAST_NAV_SETTING_TAG);
                intent.putExtra("setting_nav_tag", "traffic");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

                // Each toggle closes the dialog right after broadcasting, which triggers the close
                // broadcast in onDismiss.
                dismiss();
            }
        });
    }


    public void initDefaultNavVoice() {
        ImageView imgNavVoice = mRoot.findViewById(R.id.map_quick_setting_icon_navvoice);
        if (isNight) {
            imgNavVoice.setImageResource(R.drawable.map_quick_setting_voice_selector_night);
        } else {
            imgNavVoice.setImageResource(R.drawable.map_quick_setting_voice_selector_day);
        }
        updateTextColor(mMapQuickSettingTextNavVoice, isNight, newMapSettingData.broadCast);
        imgNavVoice.setSelected(newMapSettingData.broadCast);
        imgNavVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the traffic toggle, writing into newMapSettingData.broadCast.
                view.setSelected(!view.isSelected());
                newMapSettingData.broadCast = view.isSelected();
                updateTextColor(mMapQuickSettingTextNavVoice, isNight, newMapSettingData.broadCast);

                MapSettingOmega.add("com_mapSet_bbyy_ck")
                        .add("driver_id", getDriverID())
                        .add("type_before", isLastVoiceOpen ? "true" : "false")
                        .add("type_after", newMapSettingData.broadCast ? "true" : "false")
                        .add("from_page", tag).report();

                Intent intent = new Intent();
                intent.setAction(BROAD_CAST_NAV_SETTING_TAG);
                intent.putExtra("setting_nav_tag", "voice");
                // Only the voice broadcast carries this extra, letting receivers tell a change
                // made from this dialog.
                intent.putExtra("from", "quick");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

                dismiss();
            }
        });

    }

    public abstract void updateTextColor(TextView view, boolean isNight, boolean isSelected);

    public void initDefaultDirection() {
        mDirectionImg = mRoot.findViewById(R.id.map_quick_setting_icon_direction);
        mDirectionText = mRoot.findViewById(R.id.map_quick_setting_text_direction);
        // viewModel: 1 车头朝上, 2 正北朝上
        if (isNight) {
            // The initial icon uses the selector drawable for the current mode, while clicks below
            // swap in plain icon drawables.
            mDirectionImg.setImageResource((newMapSettingData.viewModel == 1) ? R.drawable.map_quick_setting_direction_follow_selector_night : R.drawable.map_quick_setting_direction_north_selector_night);
            // The direction label always gets the selected text color, whichever mode is active.
            mMapQuickSettingTextDirection.setTextColor(getResources().getColor(R.color.map_quick_setting_text_select_color_night));
        } else {
            mDirectionImg.setImageResource((newMapSettingData.viewModel == 1) ? R.drawable.map_quick_setting_direction_follow_selector_day : R.drawable.map_quick_setting_direction_north_selector_day);
            mMapQuickSettingTextDirection.setTextColor(getResources().getColor(R.color.map_quick_setting_text_select_color_day));
        }
        mDirectionText.setText((newMapSettingData.viewModel == 1) ? R.string.map_setting_direction_follow_car : R.string.map_setting_direction_always_north);

        mDirectionImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any viewModel other than 1 is treated as 2, both here and for the initial icon;
                // for example a value of 0 shows the north icon and a click sets it to 1.
                if (newMapSettingData.viewModel == 1) {
                    if (isNight) {
                        mDirectionImg.setImageResource(R.drawable.map_quick_setting_icon_direction_north_night);
                    } else {
                        mDirectionImg.setImageResource(R.drawable.map_quick_setting_icon_direction_north_day);
                    }
                    mDirectionText.setText(R.string.map_setting_direction_always_north);
                    newMapSettingData.viewModel = 2;
                } else {
                    if (isNight) {
                        mDirectionImg.setImageResource(R.drawable.map_quick_setting_icon_direction_follow_night);
                    } else {
                        mDirectionImg.setImageResource(R.drawable.map_quick_setting_icon_direction_follow_day);
                    }
                    mDirectionText.setText(R.string.map_setting_direction_follow_car);
                    newMapSettingData.viewModel = 1;
                }

                // Reports the mode saved at open and the new mode, each passed through
                // getReportDirection.
                MapSettingOmega.add("com_mapSet_ctfx_ck")
                        .add("driver_id", getDriverID())
                        .add("type_before", getReportDirection(mLastDirectionMode))
                        .add("type_after", getReportDirection(newMapSettingData.viewModel))
                        .add("from_page", tag).report();

                Intent intent = new Intent();
                intent.setAction(BROAD_CAST_NAV_SETTING_TAG);
                intent.putExtra("setting_nav_tag", "direction");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

                dismiss();
            }
        });

    }

    public void sentCloseBroCast(boolean isTo) {
        // Returns without broadcasting when the fragment has no context, as happens once it is
        // detached.
        if (getContext() == null) {
            MapSettingLog.log2sd("BaseQuickSettingDialogFragment", "activity should config configChanges, otherwise when screen rotate, the activity will be null, then could not send the broadcast which can adjust view");
            return;
        }
        int mCurrentOrientation = getContext().getResources().getConfiguration().orientation;
        Intent intent = new Intent();
        intent.setAction(BROAD_CAST_NAV_SETTING_TAG);
        intent.putExtra("setting_nav_tag", BROAD_CAST_CLOSE_QUICK_SETTING_DIALOG);
        // isTo goes out as go_to_all_setting so receivers can tell a jump to full settings from a
        // plain close.
        intent.putExtra(INTENT_KEY_GO_TO_ALL_SETTING, isTo);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    public void reStartTimerTask() {
        // Removing first keeps at most one auto-dismiss pending; postDelayed takes milliseconds,
        // so 8000 means eight seconds.
        handler.removeCallbacks(dismissRunnable);
        handler.postDelayed(dismissRunnable, 8000);
    }

}
